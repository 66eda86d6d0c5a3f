package com.crashlytics.android;

import android.util.Log;

/** Stand-in for Crashlytics: the kit handed to Fabric.with; keys are written to the log. */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setInt(String key, int value) {
        Log.i(TAG, key + " = " + value);
    }
}
