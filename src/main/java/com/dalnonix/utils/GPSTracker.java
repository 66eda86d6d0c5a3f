package com.dalnonix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * The device's last known position, read from Android's LocationManager when it is made.
 */
public class GPSTracker {

    private final Context mContext;
    private Location location;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service the tracker stays empty: canGetLocation is false and both
        // coordinates read 0.
        if (manager == null) {
            return;
        }
        // The network fix comes first, as it is the one most often at hand; GPS is the fallback.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            // A missing location permission or an unknown provider only skips that provider; the
            // loop goes on to the next one.
            try {
                if (manager.isProviderEnabled(provider)) {
                    location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        // The first provider with a fix wins. An enabled provider with no stored
                        // fix falls through to GPS.
                        break;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w("GPSTracker", "no location from " + provider, e);
            }
        }
    }

    /**
     * True when a position was found.
     */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0 when no position was found, and 0 is also a real coordinate, so check canGetLocation
        // first.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Asks the user to turn location on, offering the location settings screen.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("Location settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
