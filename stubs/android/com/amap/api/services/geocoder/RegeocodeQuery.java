/*
 * Stand-in for the AMap search SDK (an online geocoder, not served by a package registry): only the
 * members the app calls. GeocodeSearch asks the replacement server (system property weather.server)
 * for the address of a point, which it answers from its city data.
 */
package com.amap.api.services.geocoder;

public class RegeocodeQuery {
    final double latitude;
    final double longitude;

    /**
     * The server gives every road of the city it finds, so the radius is not used.
     */
    public RegeocodeQuery(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
