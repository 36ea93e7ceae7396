package com.dradenix.location.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dradenix.location.entity.MJLocation;
import com.dradenix.tool.DeviceTool;

public class LocationUtils {
    private static final int TYPE_GSM = 101;
    private static final int TYPE_CDMA = 102;

    /**
     * A fix with a position, as the AMap worker gives it, rather than cell data.
     */
    public static boolean isAmapLocation(MJLocation location) {
        return !isGsmLocation(location) && !isCdmaLocation(location)
                && isValidLatLng(location.getLatitude(), location.getLongitude());
    }

    public static boolean isGsmLocation(MJLocation location) {
        return location.getLocationType() == TYPE_GSM;
    }

    public static boolean isCdmaLocation(MJLocation location) {
        return location.getLocationType() == TYPE_CDMA;
    }

    public static boolean isCdmaNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * In range and not the (0, 0) that a locator gives when it has no position.
     */
    public static boolean isValidLatLng(double lat, double lng) {
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
    }

    /**
     * The reverse geocoder is an online search, so it is asked only with a network.
     */
    public static boolean needReGeo() {
        return DeviceTool.isNetworkAvailable();
    }
}
