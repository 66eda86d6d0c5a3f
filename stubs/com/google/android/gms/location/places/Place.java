package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Play services' Place: the getters the app reads. */
public interface Place {

    LatLng getLatLng();

    CharSequence getAddress();
}
