package com.dradenix.location.geo;

/**
 * A reverse geocoding request: the point and the search radius in meters.
 */
public class ReGeoQuery {
    private final MJLatLonPoint point;
    private final float radius;

    public ReGeoQuery(MJLatLonPoint point, float radius) {
        this.point = point;
        this.radius = radius;
    }

    public MJLatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
