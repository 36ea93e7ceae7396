/*
 * Stand-in for the AMap location SDK (not served by a package registry). It has no positioning of
 * its own: startLocation hands the listener the fix that the system properties watch.latitude and
 * watch.longitude give (watch.street optionally adds the street), error code 12 without a location
 * permission, or error code 8 when no position is set.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class AMapLocationClient {
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_POSITION = 8;

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * The stand-in collects nothing, so the privacy consent changes nothing.
     */
    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public static void updatePrivacyShow(Context context, boolean show, boolean contains) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Delivers one fix at once, on the calling thread.
     */
    public void startLocation() {
        AMapLocation location = new AMapLocation("setting");
        String latitude = System.getProperty("watch.latitude");
        String longitude = System.getProperty("watch.longitude");
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(ERROR_NO_PERMISSION);
            location.setErrorInfo("no location permission");
        } else if (latitude == null || longitude == null) {
            location.setErrorCode(ERROR_NO_POSITION);
            location.setErrorInfo("no position: watch.latitude and watch.longitude are not set");
        } else {
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            location.setTime(System.currentTimeMillis());
            location.setStreet(System.getProperty("watch.street"));
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}
