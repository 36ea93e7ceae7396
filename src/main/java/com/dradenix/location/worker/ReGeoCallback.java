package com.dradenix.location.worker;

/**
 * Result of a geocoder in its own type; rCode is the geocoder's code.
 */
interface ReGeoCallback<R> {
    void onResult(R result, int rCode);
}
