package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' BitmapDescriptor: remembers the drawable resource it was made
 * from; nothing is decoded.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor(resource 0x" + Integer.toHexString(resourceId) + ")";
    }
}
