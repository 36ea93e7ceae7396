/*
 * Wraps one reverse geocode answer; getAddress is null when the geocoder had no address.
 */
package com.dradenix.location.geo;

public class ReGeoResult {
    private final MJReGeoCodeAddress address;

    public ReGeoResult(MJReGeoCodeAddress address) {
        this.address = address;
    }

    public MJReGeoCodeAddress getAddress() {
        return address;
    }
}
