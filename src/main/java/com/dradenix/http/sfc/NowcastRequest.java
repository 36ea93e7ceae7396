/*
 * Requests a short-term nowcast for a city and its coordinates. The longer constructor chains to
 * the short one, which sets the path, city, lon and lat. It then adds the comfort, wind, wind
 * speed, humidity, temperature and air-quality ids.
 */
package com.dradenix.http.sfc;

import com.dradenix.http.sfc.forecast.ShortDataResp;

public class NowcastRequest extends SfcBaseRequest<ShortDataResp> {

    public NowcastRequest(int cityId, double lat, double lon, int personalLevelId, int windLevelId, int windSpeed, int humidityId,
                          int tempId, int aqiId) {
        this(cityId, lat, lon);
        addParam("comfortLevel", personalLevelId);
        addParam("windLevel", windLevelId);
        addParam("windSpeed", windSpeed);
        addParam("humidity", humidityId);
        addParam("temperture", tempId);
        addParam("aqi", aqiId);
    }

    public NowcastRequest(int cityId, double lat, double lon) {
        super("sfc/json/nowcast");
        addParam("city", cityId);
        addParam("lon", lon);
        addParam("lat", lat);
    }

}
