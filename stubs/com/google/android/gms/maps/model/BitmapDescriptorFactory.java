package com.google.android.gms.maps.model;

/** Stand-in for Google Play services' BitmapDescriptorFactory: descriptors naming their resource. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Works before the maps are initialized; the real factory throws until then.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
