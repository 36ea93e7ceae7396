/*
 * Sends a token with a city, its coordinates and an address to the nowcast service; the response
 * is parsed only as the base result type.
 */
package com.dradenix.http.sfc.token;

import com.dradenix.http.sfc.SfcBaseRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

public class TokenRequest extends SfcBaseRequest<MJBaseRespRc> {

    public TokenRequest(int city, Double lon, Double lat, String token, String addr) {
        super("json/token");
        addParam("city", city);
        addParam("lon", lon);
        addParam("lat", lat);
        addParam("token", token);
        addParam("address", addr);
    }

}
