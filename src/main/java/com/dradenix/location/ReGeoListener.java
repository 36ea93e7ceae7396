package com.dradenix.location;

import com.dradenix.location.geo.ReGeoResult;

public interface ReGeoListener {
    /**
     * result is null when the search failed; rCode is the geocoder's code.
     */
    void onReGeoResult(ReGeoResult result, int rCode);
}
