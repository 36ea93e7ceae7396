package com.dradenix.location.geo;

/**
 * Turns a geocoder's result into a ReGeoResult.
 */
public interface ReGeoResultAdapter<R> {
    ReGeoResult convert(R result);
}
