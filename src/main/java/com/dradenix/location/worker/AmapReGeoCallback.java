/*
 * Completes the deferred first delivery after a reverse-geocode search: when the result carries an
 * address, it is merged into the pending location with fillAddress. In either case the location is
 * then delivered and the worker marked done, whatever rCode is.
 */
package com.dradenix.location.worker;

import com.amap.api.location.AMapLocation;
import com.dradenix.location.ReGeoListener;
import com.dradenix.location.geo.MJReGeoCodeAddress;
import com.dradenix.location.geo.ReGeoResult;

class AmapReGeoCallback implements ReGeoListener {
    private final AmapLocationListener listener;
    private final AMapLocation location;

    AmapReGeoCallback(AmapLocationListener listener, AMapLocation location) {
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void onReGeoResult(ReGeoResult result, int rCode) {
        if (result != null && result.getAddress() != null) {
            MJReGeoCodeAddress address = result.getAddress();
            listener.worker.fillAddress(address, location);
            listener.worker.deliverLocation(listener.context, location, listener.callback);
            listener.worker.hasProcessDone = true;
        } else {
            listener.worker.deliverLocation(listener.context, location, listener.callback);
            listener.worker.hasProcessDone = true;
        }
    }
}
