package com.google.android.gms.maps;

/** Stand-in for Google Play services' UiSettings: keeps the flags; there are no controls to show. */
public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
