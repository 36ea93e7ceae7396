/*
 * Returns a fresh AMap option with its defaults; the MJLocationOptions passed in has no fields to
 * copy.
 */
package com.dradenix.location.options;

import com.amap.api.location.AMapLocationClientOption;

public class AmapLocationOptions implements LocationOptions<AMapLocationClientOption> {
    @Override
    public AMapLocationClientOption convert(MJLocationOptions options) {
        return new AMapLocationClientOption();
    }
}
