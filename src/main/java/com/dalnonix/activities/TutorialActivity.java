package com.dalnonix.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.dalnonix.R;

/**
 * How-to screen shown over the home screen on the first run (FragmentByDoorStep starts it with
 * "flag" 1). The button or back dismisses it.
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With no action bar, the button and back are the only ways out.
            actionBar.hide();
        }
        findViewById(R.id.tutorial_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is overridden below, so this path and back, which also ends in finish,
                // both close without a transition.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Opened without a transition, so it closes without one too.
        overridePendingTransition(0, 0);
    }
}
