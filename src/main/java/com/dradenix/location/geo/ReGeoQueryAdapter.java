package com.dradenix.location.geo;

/**
 * Turns a ReGeoQuery into the query type of a geocoder.
 */
public interface ReGeoQueryAdapter<Q> {
    Q convert(ReGeoQuery query);
}
