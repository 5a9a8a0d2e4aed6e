/*
 * Immutable latitude and longitude pair handed to location callbacks. LocationHelperTest shows
 * those callbacks can also receive null.
 */
package com.miui.zeus.mimo.sdk;

public class MimoLocation {
    private final double latitude;
    private final double longitude;

    public MimoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
