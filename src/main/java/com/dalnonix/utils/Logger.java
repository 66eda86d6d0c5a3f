package com.dalnonix.utils;

import android.util.Log;

import com.dalnonix.BuildConfig;

/**
 * Verbose logging that only debug builds write.
 */
public class Logger {

    private Logger() {
    }

    public static void v(String tag, String message) {
        if (BuildConfig.DEBUG) {
            // String.valueOf writes a null message as "null".
            Log.v(tag, String.valueOf(message));
        }
    }
}
