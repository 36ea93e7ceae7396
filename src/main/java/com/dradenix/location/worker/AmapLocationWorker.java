/*
 * Runs one location request through the AMap location client and reports results to a
 * LocatedCallback on the thread of the looper captured at construction. start resets per-request
 * state, creates the client and registers an AmapLocationListener, which drives delivery through
 * deliverLocation and the handler messages 11, 22 and 33. cancel stops the client and removes
 * pending messages. fillAddress copies a reverse-geocoded address into a location before delivery.
 * The flags resultSent and reported keep the outcome log to at most one per request, whether it
 * comes from delivery or from cancellation.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.AmapLocationEntity;
import com.dradenix.location.entity.LocationEntity;
import com.dradenix.location.geo.MJReGeoAoiItem;
import com.dradenix.location.geo.MJReGeoCodeAddress;
import com.dradenix.location.geo.MJReGeoCodeRoad;
import com.dradenix.location.geo.MJReGeoPoiItem;
import com.dradenix.location.options.AmapLocationOptions;
import com.dradenix.location.options.LocationOptions;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.log.UserLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class AmapLocationWorker extends LocationWorker<AMapLocationClientOption, AMapLocation> {
    private static final String TAG = "AmapLocationWorker";
    /**
     * Set once the first update has been delivered or handed to a reverse-geocode search; read by
     * the listener and by AmapReGeoCallback.
     */
    volatile boolean hasProcessDone;
    private LocatedCallback<AMapLocation> callback;
    /**
     * True after a location has been posted for onLocated, so cancel then skips its cancellation
     * report.
     */
    private volatile boolean resultSent = false;
    /**
     * Makes reportResult a one-shot per request; start clears it.
     */
    private volatile boolean reported = false;
    /**
     * Once set, message 11 and deliverLocation no longer reach the callback; start clears it.
     */
    volatile boolean cancelled = false;
    private long startTime = 0L;
    /**
     * Counts updates that passed the sensor and barometer checks in the listener's altitude wait,
     * which allows ten.
     */
    int locTimes = 0;
    long firstLocTime = 0;
    /**
     * client and listener are replaced by each start and torn down by cancel or by the listener
     * after the final result.
     */
    AMapLocationClient client;
    AMapLocationListener listener;
    Handler handler;

    public AmapLocationWorker() {
        // Handler messages run on the calling thread's looper when it has one, otherwise on the
        // main thread, so callbacks arrive there.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new LocationHandler(looper);
    }

    private class LocationHandler extends Handler {
        LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 11 delivers the first location, 22 the final one after the altitude wait, and 33 is
            // the 15-second fallback that delivers the location it holds and then cancels.
            switch (msg.what) {
                case 11:
                    if (cancelled) {
                        break;
                    }
                    if (callback != null) callback.onLocated((AMapLocation) msg.obj);
                    break;
                case 22:
                    // The final result supersedes the fallback, so only one onOtherDataReady
                    // follows it.
                    removeMessages(33);
                    if (callback != null) callback.onOtherDataReady((AMapLocation) msg.obj);
                    break;
                case 33:
                    if (callback != null) callback.onOtherDataReady((AMapLocation) msg.obj);
                    cancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logs the outcome with the time elapsed since start and the network state; the reported flag
     * keeps only the first call per request, so a later success or cancellation report is dropped.
     * Without network it stops after the log line.
     */
    private void reportResult(boolean success, boolean isCancel, String reason) {
        if (reported) {
            return;
        }
        reported = true;
        long cost = SystemClock.uptimeMillis() - startTime;
        boolean netConnected = DeviceTool.isNetworkAvailable();
        UserLogger.info(TAG, "AmapLocation success:" + success + ", cancel:" + isCancel + ", reason:" + reason + ", duration:" +
                cost + ", netConnected:" + netConnected);
        if (!netConnected) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("property1", netConnected ? "0" : "1");
            if (!success) {
                object.put("property2", isCancel ? "location timeout over:" + timeout : reason);
            }
            object.put("property3", DeviceTool.isScreenOn() ? "0" : "1");
            if (startTime <= 0) {
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Overwrites location fields only with non-empty values from the address, so fields the
     * address lacks keep what AMap returned. Roads and POIs are sorted by ascending distance and
     * the nearest one with a name wins; AOIs are taken in the order given.
     */
    final void fillAddress(MJReGeoCodeAddress address, AMapLocation location) {
        if (address == null || location == null) {
            return;
        }

        if (!TextUtils.isEmpty(address.getProvince())) {
            location.setProvince(address.getProvince());
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            location.setCity(address.getCity());
        }
        if (!TextUtils.isEmpty(address.getDistrict())) {
            location.setDistrict(address.getDistrict());
        }
        if (!TextUtils.isEmpty(address.getFormatAddress())) {
            location.setAddress(address.getFormatAddress());
        }
        if (!TextUtils.isEmpty(address.getCityCode())) {
            location.setCityCode(address.getCityCode());
        }
        if (!TextUtils.isEmpty(address.getAdCode())) {
            location.setAdCode(address.getAdCode());
        }
        // 道路
        List<MJReGeoCodeRoad> roads = address.getRoads();
        if (null != roads && !roads.isEmpty()) {
            // 找到距离最近的道路
            Collections.sort(roads, new Comparator<MJReGeoCodeRoad>() {
                @Override
                public int compare(MJReGeoCodeRoad roadItem0, MJReGeoCodeRoad roadItem1) {
                    if (roadItem0 != null && roadItem1 != null) {
                        return Float.compare(roadItem0.getDistance(), roadItem1.getDistance());
                    }
                    return 0;
                }
            });
            // Example: roads at 40, 75 and 120 m where the 40 m one has no name give the 75 m
            // road's name as both street and road.
            for (MJReGeoCodeRoad roadItem : roads) {
                if (roadItem != null && !TextUtils.isEmpty(roadItem.getName())) {
                    location.setStreet(roadItem.getName());
                    location.setRoad(roadItem.getName());
                    break;
                }
            }
        }
        List<MJReGeoPoiItem> mPois = address.getPois();
        if (null != mPois && !mPois.isEmpty()) {
            // 找到距离最近的Poi
            Collections.sort(mPois, new Comparator<MJReGeoPoiItem>() {
                @Override
                public int compare(MJReGeoPoiItem poiItem0, MJReGeoPoiItem poiItem1) {
                    if (poiItem0 != null && poiItem1 != null) {
                        return Float.compare(poiItem0.getDistance(), poiItem1.getDistance());
                    }
                    return 0;
                }
            });
            for (MJReGeoPoiItem poiItem : mPois) {
                if (poiItem != null && !TextUtils.isEmpty(poiItem.getTitle())) {
                    location.setPoiName(poiItem.getTitle());
                    break;
                }
            }
        }
        // 兴趣区域
        List<MJReGeoAoiItem> aois = address.getAois();
        if (null != aois && !aois.isEmpty()) {
            // AOIs are not sorted, so the first named entry in list order is used.
            for (MJReGeoAoiItem aoiItem : aois) {
                if (aoiItem != null && !TextUtils.isEmpty(aoiItem.getAoiName())) {
                    location.setAoiName(aoiItem.getAoiName());
                    break;
                }
            }
        }

    }

    @Override
    protected LocationEntity<AMapLocation> createEntity() {
        return new AmapLocationEntity();
    }

    @Override
    protected LocationOptions<AMapLocationClientOption> createOptions() {
        return new AmapLocationOptions();
    }

    @Override
    public void cancel() {
        removeTimeout();
        // Removing 33 and 22 keeps a pending fallback or final result from reaching the callback;
        // an already queued 11 is dropped by the cancelled check in the handler.
        handler.removeMessages(33);
        handler.removeMessages(22);
        cancelled = true;
        if (client != null) {
            try {
                client.stopLocation();
                if (listener != null) {
                    client.unRegisterLocationListener(listener);
                }
                client.onDestroy();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        // A request that already delivered a location reports nothing here; otherwise the
        // cancellation is logged as a timeout.
        if (!resultSent) {
            reportResult(false, true, "");
            resultSent = true;
        }
    }

    /**
     * The location is saved whenever its coordinates are valid, even after cancel; only the
     * callback delivery and the report depend on the cancelled flag.
     */
    final void deliverLocation(Context context, AMapLocation location, LocatedCallback<AMapLocation>
            callback) {
        if (null != location) {
            if (LocationUtils.isValidLatLng(location.getLatitude(), location.getLongitude())) {
                LocationProvider.saveLocation(context, MJLocationSource.AMAP_LOCATION, new AmapLocationEntity().convert(location));
            }
        }
        if (cancelled) {
            return;
        }
        // Marked before posting so a cancel arriving afterwards does not report a cancellation.
        resultSent = true;
        Message message = handler.obtainMessage(11);
        message.obj = location;
        handler.sendMessage(message);
        if (location != null) {
            // Error code 0 counts as success; the reason carries the error code, the location
            // detail and whether a barometer exists.
            reportResult(location.getErrorCode() == 0, false, "ErrorCode:" + location.getErrorCode() + "  ," +
                    "LocDetail:" + location.getLocationDetail() + ", hasBarometer:" + DeviceTool.hasBarometer());
        } else {
            reportResult(false, false, "location result null");
        }
    }

    @Override
    public void start(Context context, LocatedCallback<AMapLocation> callback, AMapLocationClientOption
            option) {
        // startTime feeds the duration logged by reportResult, measured with uptimeMillis on both
        // ends.
        startTime = SystemClock.uptimeMillis();
        this.callback = callback;
        try {
            // Privacy consent is set before the client is constructed; any exception is only
            // printed, and if no client exists afterwards start returns without calling the
            // callback.
            AMapLocationClient.updatePrivacyAgree(context, true);
            AMapLocationClient.updatePrivacyShow(context, true, true);
            client = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (client == null) {
            Logger.warn(TAG, "Init AMapLocationClient failed");
            return;
        }
        // Per-request state is reset, so a reused worker again delivers and logs its first update
        // and waits for altitude afresh.
        locTimes = 0;
        hasProcessDone = false;
        cancelled = false;
        resultSent = false;
        reported = false;
        // A fresh listener per request captures this request's context, callback and option.
        listener = new AmapLocationListener(this, context, callback, option);
        client.setLocationListener(listener);
        // This sets a 14000 ms HTTP timeout on the caller's own option object before handing it to
        // the client.
        option.setHttpTimeOut(14000);
        client.setLocationOption(option);
        client.startLocation();
        Logger.debug(TAG, "start location with mode:" + option.getLocationMode());
    }
}
