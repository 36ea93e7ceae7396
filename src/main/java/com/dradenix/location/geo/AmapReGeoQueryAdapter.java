/*
 * Builds an AMap RegeocodeQuery from a ReGeoQuery, passing latitude, longitude and radius in that
 * order.
 */
package com.dradenix.location.geo;

import com.amap.api.services.geocoder.RegeocodeQuery;

public class AmapReGeoQueryAdapter implements ReGeoQueryAdapter<RegeocodeQuery> {
    @Override
    public RegeocodeQuery convert(ReGeoQuery query) {
        return new RegeocodeQuery(query.getPoint().getLat(), query.getPoint().getLng(), query.getRadius());
    }
}
