package com.dalnonix.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's activities: wraps the context so Calligraphy applies the default font
 * (set up in Application) to every view the activity inflates.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Subclasses that wrap the context themselves pass an already wrapped one, which is kept
        // as it is so the fonts are not applied twice.
        if (newBase instanceof CalligraphyContextWrapper) {
            super.attachBaseContext(newBase);
        } else {
            // Every activity derived from this gets the wrapper here, before onCreate inflates any
            // view, so views built in onCreate already have the font.
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        }
    }
}
