/*
 * Stand-in for the AMap search SDK (an online geocoder, not served by a package registry): only the
 * members the app calls. GeocodeSearch asks the replacement server (system property weather.server)
 * for the address of a point, which it answers from its city data.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
