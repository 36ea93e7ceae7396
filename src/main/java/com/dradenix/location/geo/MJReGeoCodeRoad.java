/*
 * Immutable road entry: a name and the float distance the geocoder gives for it, copied unchanged.
 */
package com.dradenix.location.geo;

public class MJReGeoCodeRoad {
    private final String name;
    private final float distance;

    public MJReGeoCodeRoad(String name, float distance) {
        this.name = name;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public float getDistance() {
        return distance;
    }
}
