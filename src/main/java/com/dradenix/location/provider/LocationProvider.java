/*
 * saveLocation turns an MJLocation into a JSON string stored under the source's enum name, and
 * getLocation builds a new MJLocation from that string. needLocate reads the saved time to decide
 * whether a new fix is needed. A missing entry or unreadable JSON reads back as null, and
 * errorInfo, locationDetail and inherited fields such as accuracy are not kept.
 */
package com.dradenix.location.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last location of each source in the preferences file "location", one JSON entry a
 * source.
 */
public class LocationProvider {
    /**
     * A saved location younger than this is used again instead of locating.
     */
    private static final long LOCATION_VALID_TIME = 10 * 60 * 1000L;

    /**
     * MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public static boolean needLocate(Context context, MJLocationSource source) {
        MJLocation location = getLocation(context, source);
        // Example: an entry saved 9 minutes ago is 540000 ms old, below 600000, so no new fix is
        // needed; at 10 minutes or more, or with no entry, it returns true.
        return location == null || System.currentTimeMillis() - location.getTime() >= LOCATION_VALID_TIME;
    }

    public static MJLocation getLastLocation(Context context, MJLocationSource source) {
        return getLocation(context, source);
    }

    public static MJLocation getLocation(Context context, MJLocationSource source) {
        // The key is the enum constant's name, so renaming a constant leaves its old entry unread.
        String saved = prefs(context).getString(source.name(), null);
        if (saved == null) {
            return null;
        }
        // getLong, getDouble and getInt throw JSONException when their key is missing or not
        // numeric, so an entry written without one of them reads back as null.
        try {
            JSONObject json = new JSONObject(saved);
            // optString keeps a missing provider from failing the read.
            MJLocation location = new MJLocation(json.optString("provider"));
            location.setTime(json.getLong("time"));
            location.setLatitude(json.getDouble("lat"));
            location.setLongitude(json.getDouble("lng"));
            location.setErrorCode(json.getInt("errorCode"));
            location.setLocationType(json.getInt("type"));
            // JSONObject.put with a null value removes the key, so null strings are absent when
            // saved; optString with a null fallback turns them back into null.
            location.setCity(json.optString("city", null));
            location.setDistrict(json.optString("district", null));
            location.setStreet(json.optString("street", null));
            location.setAoiName(json.optString("aoi", null));
            location.setAddress(json.optString("address", null));
            location.setMJCityID(json.getInt("cityId"));
            location.setMJCityName(json.optString("cityName", null));
            location.setGsmMCC(json.optString("mcc", null));
            location.setGsmMNC(json.optString("mnc", null));
            location.setGsmLAC(json.optString("lac", null));
            location.setGsmCID(json.optString("cid", null));
            // The CDMA coordinates are always written as doubles and so are required here.
            location.setCDMALAT(json.getDouble("cdmaLat"));
            location.setCDMALNG(json.getDouble("cdmaLng"));
            return location;
        } catch (JSONException e) {
            // A broken entry is treated like no entry at all; the stored string is left in place.
            return null;
        }
    }

    /**
     * The time saved is now, when the location was resolved.
     */
    public static void saveLocation(Context context, MJLocationSource source, MJLocation location) {
        try {
            // The order of put calls does not matter; the keys must match those getLocation reads.
            JSONObject json = new JSONObject()
                    .put("provider", location.getProvider())
                    .put("time", System.currentTimeMillis())
                    .put("lat", location.getLatitude())
                    .put("lng", location.getLongitude())
                    .put("errorCode", location.getErrorCode())
                    .put("type", location.getLocationType())
                    .put("city", location.getCity())
                    .put("district", location.getDistrict())
                    .put("street", location.getStreet())
                    .put("aoi", location.getAoiName())
                    .put("address", location.getAddress())
                    .put("cityId", location.getMJCityID())
                    .put("cityName", location.getMJCityName())
                    .put("mcc", location.getGsmMCC())
                    .put("mnc", location.getGsmMNC())
                    .put("lac", location.getGsmLAC())
                    .put("cid", location.getGsmCID())
                    .put("cdmaLat", location.getCDMALAT())
                    .put("cdmaLng", location.getCDMALNG());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a getLocation right after sees the new entry.
            prefs(context).edit().putString(source.name(), json.toString()).apply();
        } catch (JSONException e) {
            // only non-finite coordinates fail here; such a location is not kept
        }
    }
}
