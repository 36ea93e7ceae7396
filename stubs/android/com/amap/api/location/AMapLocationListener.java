/*
 * Stand-in for the AMap location SDK (not served by a package registry): the listener that
 * AMapLocationClient hands each fix to.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
