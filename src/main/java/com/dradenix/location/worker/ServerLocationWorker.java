/*
 * Runs a staged lookup that ends with a server query, which maps a position or a cell tower to a
 * city. locate starts an AmapLocationWorker whose results go to ServerLocateCallback. That
 * callback either calls requestLbs with the fix or falls back to a GSM or CDMA cell lookup, and
 * CellLocateCallback then calls requestLbs in turn. requestLbs sends a LocationQueryRequest, and
 * handleLbsResponse fills in the city, saves the location and answers the caller. The
 * package-private flags, timestamps and locators are shared with those two callbacks: cancelled
 * makes the callbacks and requestLbs return early, and finished records that the caller has been
 * answered.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;

import com.dradenix.http.lbs.LocationQueryRequest;
import com.dradenix.http.lbs.ServerLocationResp;
import com.dradenix.location.LocateCallback;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.DefaultLocationEntity;
import com.dradenix.location.entity.LocationEntity;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.options.DefaultLocationOptions;
import com.dradenix.location.options.LocationOptions;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.requestcore.BizResultCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.log.UserLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerLocationWorker extends LocationWorker<MJLocationOptions, MJLocation> {

    /**
     * Set by cancel and not cleared by locate, so after a cancel the callbacks and requestLbs of
     * later runs also return early.
     */
    volatile boolean cancelled = false;
    /**
     * True once the caller has been handed a location; cancel then skips its timeout reports.
     */
    volatile boolean finished = false;
    /**
     * Set just before the server query is sent; reportLbsResult logs nothing until this is true.
     */
    private volatile boolean lbsStarted = false;
    /**
     * These private flags are never cleared in this class, so each summary line is logged at most
     * once per worker.
     */
    private volatile boolean lbsReported = false;
    private volatile boolean totalReported = false;
    /**
     * The query in flight, kept so that cancel can stop it.
     */
    private LocationQueryRequest lbsRequest;
    private LocationWorker amapLocator;
    /**
     * Both timestamps come from uptimeMillis, which doesn't count deep sleep or follow wall-clock
     * changes. They give the durations in the total and LBS log lines.
     */
    long totalStartTime = 0L;
    long lbsStartTime = 0L;
    /**
     * cdmaLocator holds the CdmaLocationWorker and gsmLocator holds the GsmLocationWorker.
     */
    CdmaLocationWorker cdmaLocator;
    MJLocation lastLocation;
    GsmLocationWorker gsmLocator;

    @Override
    public void locate(final Context context, final LocatedCallback<MJLocation> callback, MJLocationOptions mjLocationOptions) {
        stopTimers();
        totalStartTime = SystemClock.uptimeMillis();
        amapLocator = new AmapLocationWorker();
        // The ServerLocateCallback carries this worker, the context, the caller and the options to
        // every later stage.
        amapLocator.execute(context, new ServerLocateCallback(this, context, callback, mjLocationOptions), mjLocationOptions);
    }

    @Override
    protected LocationEntity<MJLocation> createResultParser() {
        return new DefaultLocationEntity();
    }

    @Override
    protected LocationOptions<MJLocationOptions> createOptionsParser() {
        return new DefaultLocationOptions();
    }

    @Override
    public void cancel() {
        // Cancels each stage that was started. If the caller was never answered, it logs a timeout
        // for the LBS query (only if the query was sent) and for the whole run. finished is set
        // afterwards, so a second cancel skips these reports.
        stopTimers();
        cancelled = true;
        if (amapLocator != null) {
            amapLocator.cancel();
        }
        amapLocator = null;
        if (gsmLocator != null) {
            gsmLocator.cancel();
        }
        gsmLocator = null;
        if (cdmaLocator != null) {
            cdmaLocator.cancel();
        }
        cdmaLocator = null;
        if (lbsRequest != null) {
            lbsRequest.cancel();
        }
        if (!finished) {
            if (lbsStarted) {
                reportLbsResult(false, true, "");
            }
            reportTotalResult(false, true, "");
            finished = true;
        }
    }

    /**
     * 请求位置
     */
    final void requestLbs(final Context context, final LocatedCallback<MJLocation> callback, final MJLocation location) {
        if (cancelled) {
            return;
        }
        resetLbs();
        lbsStartTime = SystemClock.uptimeMillis();
        try {
            final MJLocation original = location;
            Map<String, Object> parameter = new HashMap<>();
            // The query parameters depend on the fix. A fix that passes isAmapLocation sends
            // latitude, longitude, address and coordinate_system 2. A GSM cell sends mcc, mnc, cid
            // and lac. A CDMA cell sends its latitude and longitude with coordinate_system 5.
            if (LocationUtils.isAmapLocation(location)) {
                parameter.put("latitude", location.getLatitude());
                parameter.put("longitude", location.getLongitude());
                parameter.put("location", location.getAddress());
                parameter.put("coordinate_system", 2);
            } else if (LocationUtils.isGsmLocation(location)) {
                parameter.put("mcc", location.getGsmMCC());
                parameter.put("mnc", location.getGsmMNC());
                parameter.put("cid", location.getGsmCID());
                parameter.put("lac", location.getGsmLAC());
            } else if (LocationUtils.isCdmaLocation(location)) {
                parameter.put("cdma_latitude", location.getCDMALAT());
                parameter.put("cdma_longitude", location.getCDMALNG());
                parameter.put("coordinate_system", 5);
            } else {
                // Any other location gets error code 6, is returned to the caller, and the run
                // ends without a query.
                location.setErrorCode(6);
                finished = true;
                callback.onLocated(location);
                reportTotalResult(false, false, "CELL location failed");
                return;
            }
            // Set before execute, so a cancel that arrives while the request runs also logs the
            // LBS timeout.
            lbsStarted = true;
            lbsRequest = new LocationQueryRequest(parameter);
            lbsRequest.execute(new BizResultCallback<ServerLocationResp>() {

                @Override
                protected void onSuccess(ServerLocationResp result) {
                    if (cancelled) {
                        return;
                    }
                    stopTimers();
                    // The location the query was built from is passed along so the city can be
                    // written into it.
                    handleLbsResponse(context, result, callback, original);
                }

                @Override
                protected void onFailure(MJException e) {
                    if (cancelled) {
                        return;
                    }
                    stopTimers();
                    finished = true;
                    // On failure the caller gets lastLocation, the fix stored when the first stage
                    // failed, in preference to the location the query was built from.
                    if (lastLocation != null) {
                        callback.onLocated(lastLocation);
                    } else {
                        callback.onLocated(original);
                    }
                    Logger.error("server Location failed", e);
                    reportLbsResult(false, false, "server Location failed code:" + e.getCode() + ", info:" + e.getMessage());
                    reportTotalResult(false, false, "LBS location failed");
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or sending the query answers the caller and logs
            // the same way a failed response does.
            finished = true;
            callback.onLocated(lastLocation != null ? lastLocation : location);
            Logger.error("server Location failed", e);
            reportLbsResult(false, false, "exception occurred: " + e.getMessage());
            reportTotalResult(false, false, "LBS location failed");
        }
    }

    /**
     * Logs one summary line for the server query, with its duration since lbsStartTime and the
     * current screen and network state. It logs only after the query was sent and only once per
     * worker. Without a network it stops after the log line.
     */
    private void reportLbsResult(boolean success, boolean timeout, String errorInfo) {
        if (!lbsStarted) {
            return;
        }
        if (lbsReported) {
            return;//去掉重复打印
        }
        lbsReported = true;
        final long duration = SystemClock.uptimeMillis() - lbsStartTime;
        final boolean screenOn = DeviceTool.isScreenOn();
        final boolean netConnected = DeviceTool.isNetworkAvailable();
        UserLogger.info("MJServerLocationWorker", "LBS success:" + success + ", timeout:" + timeout + ", errorInfo:" + (success ? "success" : errorInfo) + ", screenOn:" + screenOn + ", duration:" + duration + ", netConnected:" + netConnected);
        if (!netConnected) {
            return;//去掉无网络状态上传
        }
        try {
            JSONObject reason = new JSONObject();
            //无网络是否走定位    property1，0：有网络，1：无网络
            reason.put("property1", netConnected ? "0" : "1");
            //定位失败原因
            if (!success) {
                reason.put("property2", timeout ? "location timeout over:" + locationTimeout : errorInfo);
            }
            //是否息屏    property3，0：亮屏，1：息屏
            reason.put("property3", screenOn ? "0" : "1");
            if (lbsStartTime <= 0) {
                return;
            }
        } catch (Exception e) {
            Logger.error("MJServerLocationWorker", e);
        }
    }

    final void reportTotalResult(boolean success, boolean timeout, String errorInfo) {
        // Like reportLbsResult, but timed from totalStartTime and not gated on a sent query.
        // Failures that happen before any query, such as those in CellLocateCallback, are
        // therefore logged too.
        if (totalReported) {
            return;//去掉重复打印
        }
        totalReported = true;
        final long duration = SystemClock.uptimeMillis() - totalStartTime;
        final boolean screenOn = DeviceTool.isScreenOn();
        final boolean netConnected = DeviceTool.isNetworkAvailable();
        UserLogger.info("MJServerLocationWorker", "Total success:" + success + ", timeout:" + timeout + ", errorInfo:" + (success ? "success" : errorInfo) + ", screenOn:" + screenOn + ", duration:" + duration + ", netConnected:" + netConnected);
        if (!netConnected) {
            return;//去掉无网络状态上传
        }
        try {
            JSONObject reason = new JSONObject();
            //无网络是否走定位    property1，0：有网络，1：无网络
            reason.put("property1", netConnected ? "0" : "1");
            //定位失败原因
            if (!success) {
                reason.put("property2", timeout ? "location timeout over:" + locationTimeout : errorInfo);
            }
            //是否息屏    property3，0：亮屏，1：息屏
            reason.put("property3", screenOn ? "0" : "1");
            if (totalStartTime <= 0) {
                return;
            }
        } catch (Exception e) {
            Logger.error("MJServerLocationWorker", e);
        }
    }

    /**
     * 处理定位返回结果
     */
    private void handleLbsResponse(Context context, ServerLocationResp result, LocatedCallback<MJLocation> callback, MJLocation original) {
        if (cancelled) {
            return;
        }
        // A null original sends the caller lastLocation, or null when that is also unset.
        if (original == null) {
            finished = true;
            callback.onLocated(lastLocation != null ? lastLocation : original);
            return;
        }
        // A null callback returns before finished is set, so a later cancel still logs this run as
        // a timeout.
        if (callback == null) {
            return;
        }
        // A response that is not OK, or an OK response with no city data, falls through to the
        // generic error path at the end.
        if (result != null && result.OK()) {
            ServerLocationResp.CityEntity data = result.result;
            if (data != null) {
                // Accepted only with city_id >= 0 (0 included) and a non-empty name. The error
                // code is reset to 0, replacing the 97 set before the query, and the location is
                // saved as MOJI_LOCATION before the callback, whose receivers read it.
                if (data.city_id >= 0 && !LocationUtils.isEmptyText(data.city_name)) {
                    original.setErrorCode(0);
                    original.setMJCityID(data.city_id);
                    original.setMJCityName(data.city_name);
                    finished = true;
                    LocationProvider.saveLocation(context, MJLocationSource.MOJI_LOCATION, original);
                    callback.onLocated(original);
                    reportLbsResult(true, false, "");
                    reportTotalResult(true, false, "");
                    return;
                } else {
                    // A city_id below 0, for example -1, or an empty name counts as failure. The
                    // caller then gets lastLocation, or original without a city.
                    Logger.info("MJServerLocationWorker", " server Location error " + " cityID: " + data.city_id + " city_name:" + data.city_name);
                    finished = true;
                    callback.onLocated(lastLocation != null ? lastLocation : original);
                    reportLbsResult(false, false, " server return Location info error " + " cityID: " + data.city_id + " city_name:" + data.city_name);
                    reportTotalResult(false, false, "LBS location failed");
                    return;
                }
            }
        }
        // Reached for a null response, a response that is not OK, or an OK response without data.
        // The log text shows the code and description only when getResult is non-null, and "null"
        // otherwise.
        finished = true;
        callback.onLocated(lastLocation != null ? lastLocation : original);
        if (result != null) {
            Logger.warn("MJServerLocationWorker", " server Location error " + (result.getResult() != null
                    ? " c:" + result.getCode() + " p:" + result.getDesc() : "null"));
            reportLbsResult(false, false, " server Location error  rc:" + (result.getResult() != null
                    ? " c:" + result.getCode() + " p:" + result.getDesc() : "null"));
            reportTotalResult(false, false, "LBS location failed");
        } else {
            Logger.info("MJServerLocationWorker", " server Location error " + " resp: null");
            reportLbsResult(false, false, " server Location error " + " resp: null");
            reportTotalResult(false, false, "LBS location failed");
        }
    }

    /**
     * 通告结果：位置结果居然需要保存
     */
    public void notifySuccess(Context context, LocateCallback callback, MJLocation location) {
        // Answers through onLocateSuccess and then saves the location as MOJI_LOCATION, which is
        // the reverse order from handleLbsResponse. Only the LBS line is logged, and that line
        // stays silent unless a query was sent.
        finished = true;
        callback.onLocateSuccess(location);
        LocationProvider.saveLocation(context, MJLocationSource.MOJI_LOCATION, location);
        reportLbsResult(true, false, "");
    }
}
