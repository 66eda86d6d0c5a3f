/*
 * Carries a map coordinate together with a place name so the pair can travel between Android
 * components as a Parcel. The Parcel constructor and writeToParcel must stay in step: one writes
 * two values in order, and the CREATOR hands the Parcel back to the other to read them.
 */
package com.dorvatia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class DataLatLong implements Parcelable {
    private LatLng areaLatLng;
    private String place;

    public DataLatLong() {
    }

    public DataLatLong(LatLng areaLatLng, String place) {
        this.areaLatLng = areaLatLng;
        this.place = place;
    }

    public LatLng getAreaLatLng() {
        return areaLatLng;
    }

    public void setAreaLatLng(LatLng areaLatLng) {
        this.areaLatLng = areaLatLng;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * Reads in the same order writeToParcel wrote: first the LatLng value, then the string. The
     * LatLng class loader lets readValue rebuild the Parcelable LatLng, and a null written earlier
     * comes back as null.
     */
    protected DataLatLong(Parcel in) {
        areaLatLng = (LatLng) in.readValue(LatLng.class.getClassLoader());
        place = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a Parcelable LatLng or a null both
        // round-trip; readValue above depends on that tag.
        dest.writeValue(areaLatLng);
        dest.writeString(place);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DataLatLong> CREATOR = new Parcelable.Creator<DataLatLong>() {
        @Override
        public DataLatLong createFromParcel(Parcel in) {
            return new DataLatLong(in);
        }

        @Override
        public DataLatLong[] newArray(int size) {
            return new DataLatLong[size];
        }
    };
}
