/*
 * Builds the city parameter for main weather requests as a JSON array with one object per area.
 * Fixed cities are sent by id. A located area is sent by coordinates, else by cell lac and cid,
 * else by CDMA coordinates. Every object also carries avatar info, a voice object with language
 * and tag values, and cr set to 1. The list constructor passes zero coordinates and empty strings,
 * so any located area in that list takes the CDMA branch with zeros.
 */
package com.dradenix.http.weather2;

import android.text.TextUtils;

import com.dradenix.http.CommonParams;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 所有主接口请求的参数类，在这里维护
 */

public class CityWeather2Request extends BaseWeather2Request {

    public CityWeather2Request(String tag, List<AreaInfo> areaInfo) {
        super(tag);
        addParam("city", buildCityJson(areaInfo, 0, 0, "", "", "", 0.0, 0.0));
    }

    private static boolean isEmptyOrNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * On a JSONException the loop stops and the array is returned holding only the objects added
     * before the failure.
     */
    private JSONArray buildCityJson(List<AreaInfo> areaInfos, double lon, double lat,
                                    String location, String lac, String cid, double cdmaLat, double cdmaLng) {
        JSONArray array = new JSONArray();

        try {
            for (AreaInfo info : areaInfos) {
                JSONObject object = new JSONObject();
                object.put("avatarId", CommonParams.getAvatarId());
                String version = CommonParams.getAvatarVersion();
                // avatarId is put on every object, but avatar_version is left out when empty.
                if (!TextUtils.isEmpty(version)) {
                    object.put("avatar_version", version);
                }
                if (!info.isLocation) {
                    object.put("type", 0);
                    object.put("id", info.cityId);
                } else {
                    // The coordinate branch sends coordinate code 2 and the CDMA fallback sends 5;
                    // each branch adds location only when it is non-empty.
                    if (isValidCoordinate(lat, lon)) {
                        object.put("type", 1);
                        object.put("lat", lat);
                        object.put("lon", lon);
                        object.put("coordinate", 2);
                        if (!TextUtils.isEmpty(location)) {
                            object.put("location", location);
                        }
                    } else if (hasCellInfo(lac, cid)) {
                        object.put("type", 1);
                        object.put("lac", lac);
                        object.put("cid", cid);
                        if (!TextUtils.isEmpty(location)) {
                            object.put("location", location);
                        }
                    } else {
                        object.put("type", 1);
                        object.put("cdmaLat", cdmaLat);
                        object.put("cdmaLon", cdmaLng);
                        object.put("coordinate", 5);
                        if (!TextUtils.isEmpty(location)) {
                            object.put("location", location);
                        }
                    }
                }
                object.put("voice", buildCommonParams());
                object.put("cr", 1);
                array.put(object);
            }
        } catch (JSONException e) {
            Logger.d("Weather2Request", e);
        }
        return array;
    }

    private JSONObject buildCommonParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("lang", CommonParams.getCountry());
        object.put("tu", CommonParams.getHttpTag());
        object.put("wu", CommonParams.getSecondaryHttpTag());
        return object;
    }

    private static boolean isValidCoordinate(double lat, double lon) {
        try {
            // A value of exactly 0.0 on either axis counts as missing; for example, lat 31.2 with
            // lon 0.0 is rejected and falls through to the cell or CDMA branch.
            if ("0.0".equals(String.valueOf(lat))
                    || "0.0".equals(String.valueOf(lon))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.d("Weather2Request", e);
            return false;
        }
    }

    private static boolean hasCellInfo(String lac, String cid) {
        return !isEmptyOrNull(lac) || !isEmptyOrNull(cid);
    }

    /**
     * Builds a single located area from the given position data; its AreaInfo has only isLocation
     * set and carries no city id.
     */
    public CityWeather2Request(String tag, double lon, double lat, String location, String lac, String cid, double cdmaLat, double cdmaLng) {
        super(tag);
        AreaInfo info = new AreaInfo();
        info.isLocation = true;
        List<AreaInfo> areas = new ArrayList<>(1);
        areas.add(info);
        addParam("city", buildCityJson(areas, lon, lat, location, lac, cid, cdmaLat, cdmaLng));
    }
}
