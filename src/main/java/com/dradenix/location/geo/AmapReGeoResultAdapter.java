/*
 * Maps an AMap reverse geocode result onto ReGeoResult and MJReGeoCodeAddress.
 */
package com.dradenix.location.geo;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The geocoder gives province, city, address and roads; the other parts stay null.
 */
public class AmapReGeoResultAdapter implements ReGeoResultAdapter<RegeocodeResult> {
    @Override
    public ReGeoResult convert(RegeocodeResult result) {
        RegeocodeAddress address = result.getRegeocodeAddress();
        // No address still gives a ReGeoResult, with a null address, so callers test getAddress
        // rather than the result.
        if (address == null) {
            return new ReGeoResult(null);
        }
        List<MJReGeoCodeRoad> roads = new ArrayList<>();
        // Each road keeps its name and distance, in the order the geocoder lists them.
        for (RegeocodeAddress.Road road : address.getRoads()) {
            roads.add(new MJReGeoCodeRoad(road.getName(), road.getDistance()));
        }
        // Argument order follows the constructor: province, city, district, formatAddress,
        // cityCode, adCode, roads, pois, aois.
        return new ReGeoResult(new MJReGeoCodeAddress(address.getProvince(), address.getCity(), null,
                address.getFormatAddress(), null, null, roads, null, null));
    }
}
