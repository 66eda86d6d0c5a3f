package com.dalnonix.utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.dalnonix.R;

import io.fabric.sdk.android.Fabric;

import java.util.WeakHashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Main entry class for the Application.
 * All onCreate activities will happen here.
 */
public class Application extends android.app.Application {
    /**
     * Weak keys let a destroyed context be garbage collected without a matching remove, so an
     * entry lasts only while its context is still referenced elsewhere.
     */
    static WeakHashMap<Context, Boolean> contextMap = new WeakHashMap<Context, Boolean>();

    public static boolean isActivityVisible(Context context) {
        // contexts that were never resumed count as not visible
        return Boolean.TRUE.equals(contextMap.get(context));
    }

    public static void activityResumed(Context activity) {
        contextMap.put(activity, true);
    }

    public static void activityPaused(Context activity) {
        // This overwrites the resumed entry, so each context keeps only its most recent state.
        contextMap.put(activity, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up before the font configuration, so failures after this point
        // can be reported.
        Fabric.with(this, new Crashlytics());

        // initialize some font settings here
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/RalewayRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }
}
