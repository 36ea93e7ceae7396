/*
 * Handles each update from the AMap location client for an AmapLocationWorker, reading and writing
 * the worker's package-visible state (hasProcessDone, locTimes, firstLocTime, cancelled, handler,
 * client). The first handled update is delivered once. It goes either directly through
 * worker.deliverLocation or, when it lacks a street and AOI name and re-geocoding is needed, after
 * an asynchronous reverse-geocode through AmapReGeoCallback. Later updates may be held back while
 * waiting for an altitude; the final one is posted to the worker's handler for onOtherDataReady,
 * then the client is stopped and destroyed.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dradenix.location.LocationUpdater;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.AmapLocationEntity;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.geo.ReGeoQuery;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;

class AmapLocationListener implements AMapLocationListener {
    private static final String TAG = "AmapLocationWorker";

    final AmapLocationWorker worker;
    final Context context;
    final AMapLocationClientOption option;
    final LocationWorker.LocatedCallback<AMapLocation> callback;

    AmapLocationListener(AmapLocationWorker worker, Context context,
                         LocationWorker.LocatedCallback<AMapLocation> callback, AMapLocationClientOption option) {
        this.worker = worker;
        this.context = context;
        this.callback = callback;
        this.option = option;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        Logger.debug(TAG, "onLocationChanged mHasProcessDone:" + worker.hasProcessDone + ", mLocTimes:" + worker.locTimes +
                ", isCancel:" + worker.cancelled);
        // Every update clears the worker's pending timeout, even when processing stops early
        // below.
        worker.removeTimeout();
        // firstLocTime starts the 15000 ms altitude window checked below; it is reset by any
        // update that arrives while locTimes is still 0.
        if (worker.locTimes == 0) {
            worker.firstLocTime = System.currentTimeMillis();
        }

        if (!worker.hasProcessDone) {
            // Posted only with the first handled update: unless a later message 22 or cancel
            // removes it, after 15000 ms the handler passes this location to onOtherDataReady and
            // cancels the worker.
            worker.handler.sendMessageDelayed(worker.handler.obtainMessage(33, location), 15000);
            // A cancelled worker still gets the fallback message above but delivers nothing here.
            if (worker.cancelled) {
                return;
            }
            if (LocationUtils.needReGeo() && null != location && TextUtils.isEmpty(location.getStreet()) && TextUtils
                    .isEmpty(location.getAoiName()) && LocationUtils.isValidLatLng(location
                    .getLatitude(), location.getLongitude())) {
                Logger.warn(TAG, "amap location return with no address need to use ReGeo search");
                // Set before the asynchronous search so updates arriving meanwhile skip this
                // block; delivery then happens in AmapReGeoCallback, and the return skips the
                // altitude wait and the client shutdown for this update.
                worker.hasProcessDone = true;
                MJLatLonPoint point = new MJLatLonPoint(location.getLatitude(), location.getLongitude());
                ReGeoQuery query = new ReGeoQuery(point, 0.0F);
                new LocationUpdater().searchReGeo(context, query, new AmapReGeoCallback(this,
                        location));
                return;
            } else {
                worker.deliverLocation(context, location, callback);
                worker.hasProcessDone = true;
            }
        }

        // with a barometer, keep waiting a little for a location that carries an altitude
        if (option.isSensorEnable() && DeviceTool.hasBarometer() && worker.locTimes++ < 10 && (null == location
                || location.getAltitude() == 0) && System.currentTimeMillis() - worker.firstLocTime < 15000) {
            // Because && short-circuits, locTimes only grows when the sensor and barometer checks
            // pass; the first such update compares 0 < 10 and leaves 1, so at most ten updates
            // without an altitude are held back, and none once 15000 ms have passed since
            // firstLocTime.
            Logger.debug(TAG, "wait for altitude mLocTimes:" + worker.locTimes + ", waiting time:"
                    + (System.currentTimeMillis() - worker.firstLocTime));
            return;
        }

        // Reached once an altitude arrives or the wait ends; a nonzero-altitude fix with valid
        // coordinates is saved again after the first delivery.
        if (option.isSensorEnable() && null != location && location.getAltitude() != 0) {
            if (LocationUtils.isValidLatLng(location.getLatitude(), location.getLongitude())) {
                LocationProvider.saveLocation(context, MJLocationSource.AMAP_LOCATION,
                        new AmapLocationEntity().convert(location));
            }
        }
        // Message 22 removes the pending 15-second fallback and hands this location to
        // onOtherDataReady on the handler's thread.
        if (null != callback) {
            Message message = worker.handler.obtainMessage(22);
            message.obj = location;
            worker.handler.sendMessage(message);
        }

        try {
            // Shutdown ends this request; a failure here is only logged.
            worker.client.stopLocation();
            worker.client.unRegisterLocationListener(worker.listener);
            worker.client.onDestroy();
            Logger.debug(TAG, "stop and destroy location client");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }
}
