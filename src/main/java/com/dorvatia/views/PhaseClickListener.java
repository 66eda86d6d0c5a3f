package com.dorvatia.views;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public class PhaseClickListener implements View.OnClickListener {

    /**
     * The body is empty, so clicks do nothing wherever a listener is required.
     */
    @Override
    public void onClick(View view) {

    }
}
