package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Stand-in for Google Play services' Marker: holds the options it was added with and stays in its
 * map's marker list until removed. Identity equality, as the callers key HashMaps by marker.
 */
public final class Marker {

    private final MarkerOptions options;
    private final Collection<Marker> shownOn;
    private BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker; shownOn is the map's marker list. */
    public Marker(MarkerOptions options, Collection<Marker> shownOn) {
        this.options = options;
        this.shownOn = shownOn;
        this.icon = options.icon;
    }

    /**
     * Gives the options' position even after a drag, unlike the real Marker.
     */
    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        shownOn.remove(this);
    }

    @Override
    public String toString() {
        return "Marker(" + options.position + ", " + options.title + ", " + icon + ")";
    }
}
