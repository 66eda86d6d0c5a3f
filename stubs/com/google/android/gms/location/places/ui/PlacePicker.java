package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' PlacePicker. IntentBuilder.build gives an Intent with action
 * {@code com.google.android.gms.location.places.ui.PICK_PLACE}; the app has no activity for it, so
 * whoever answers it (a test) returns the picked place in the result Intent as extras:
 * <ul>
 * <li>"latitude", "longitude": doubles, both required;</li>
 * <li>"address": String, optional (empty when missing).</li>
 * </ul>
 */
public final class PlacePicker {

    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    private PlacePicker() {
    }

    public static class IntentBuilder {

        public Intent build(Activity activity) {
            return new Intent(ACTION_PICK_PLACE);
        }
    }

    /** The place in the result Intent, or null when it carries no coordinates. */
    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra("latitude") || !data.hasExtra("longitude")) {
            return null;
        }
        final LatLng latLng = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        String extra = data.getStringExtra("address");
        final String address = extra == null ? "" : extra;
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }
}
