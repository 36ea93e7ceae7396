/*
 * Stand-in for the AMap location SDK (not served by a package registry): the options of a location
 * request. Only the members the app calls; the stand-in has no sensors, so it never waits for an
 * altitude.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * The stand-in makes no network request, so there is nothing to time out.
     */
    public void setHttpTimeOut(long httpTimeOut) {
    }

    public String getLocationMode() {
        return "setting";
    }

    public boolean isSensorEnable() {
        return false;
    }
}
