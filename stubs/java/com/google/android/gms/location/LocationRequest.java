// Stands for play-services-location's LocationRequest: how often positions are wanted.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Positions come from every enabled provider, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager paces updates by the interval alone. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
