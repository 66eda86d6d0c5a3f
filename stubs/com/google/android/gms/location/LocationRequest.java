package com.google.android.gms.location;

/** Stand-in for Google Play services' LocationRequest: the interval and priority a caller asks for. */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;
    private long fastestInterval = 600000;
    private int priority = 102;

    /**
     * Unlike the library, negative intervals and unknown priorities are accepted without
     * IllegalArgumentException.
     */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public String toString() {
        return "LocationRequest(priority " + priority + ", interval " + interval + "ms, fastest " + fastestInterval + "ms)";
    }
}
