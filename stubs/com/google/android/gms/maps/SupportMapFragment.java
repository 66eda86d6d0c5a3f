package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' SupportMapFragment: the callers only declare it, so it is a
 * plain support Fragment with no view of its own.
 */
public class SupportMapFragment extends android.support.v4.app.Fragment {
}
