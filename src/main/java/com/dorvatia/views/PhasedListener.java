/*
 * Receives one integer position each time one is selected.
 */
package com.dorvatia.views;

public interface PhasedListener {
    public void onPositionSelected(int position);
}
