/*
 * Immutable poi entry: a title and its float distance, held as given; nothing in the AMap adapter
 * fills these.
 */
package com.dradenix.location.geo;

public class MJReGeoPoiItem {
    private final String title;
    private final float distance;

    public MJReGeoPoiItem(String title, float distance) {
        this.title = title;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public float getDistance() {
        return distance;
    }
}
