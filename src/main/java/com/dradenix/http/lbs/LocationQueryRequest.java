/*
 * Builds a location query by sending the fixed query path to the base class, then adding the
 * caller's map as request parameters.
 */
package com.dradenix.http.lbs;

import java.util.Map;

public class LocationQueryRequest extends LbsBaseRequest<ServerLocationResp> {

    public LocationQueryRequest(Map<String, Object> params) {
        super("location/json/query");
        addParams(params);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
