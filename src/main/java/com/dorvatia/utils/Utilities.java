/*
 * Helpers for hiding the soft keyboard from an activity and for building a high-accuracy location
 * request; the two methods share no state.
 */
package com.dorvatia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.location.LocationRequest;

/**
 * Utility methods
 */
public class Utilities {
    public static void hideKeyboard(Context appContext) {
        if (appContext == null) {
            return;
        }

        if (appContext.getSystemService(Context.INPUT_METHOD_SERVICE) == null) {
            return;
        }
        // Casting to Activity fails for non-activity contexts, and getCurrentFocus returns null
        // when nothing has focus; either exception is swallowed, so the call just does nothing.
        try {
            InputMethodManager inputManager = (InputMethodManager) appContext
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(((Activity) appContext)
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public static LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // Asks for updates every 10000 ms but takes them as often as every 5000 ms.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return locationRequest;
    }
}
