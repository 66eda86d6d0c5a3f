package com.dorvatia.utils;

/**
 * Callback invoked when a dialog is submitted.
 */
public interface DialogCallback {
    /**
     * This takes no arguments, so implementers must keep any dialog input themselves.
     */
    public void onSubmit();
}
