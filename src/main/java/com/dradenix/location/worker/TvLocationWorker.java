package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dradenix.http.lbs.LocationQueryRequest;
import com.dradenix.http.lbs.ServerLocationResp;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.DefaultLocationEntity;
import com.dradenix.location.entity.LocationEntity;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.DefaultLocationOptions;
import com.dradenix.location.options.LocationOptions;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.requestcore.BizResultCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.log.UserLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs a three-stage locate chain of a primary worker, an IP fallback and a server lookup, and
 * reports exactly one result per chain through the callback. The listener classes call back into
 * requestServerLocation, isValidLocation, hasCityAndProvince and logResult. They share the stopped
 * and located flags with cancel: stopped makes late callbacks that check it return early, and
 * located records that a final result was delivered.
 */
public class TvLocationWorker extends LocationWorker<MJLocationOptions, MJLocation> {
    private LocationWorker worker;
    IpLocationWorker ipWorker;
    /**
     * volatile because the flags are written and read from locate and HTTP callbacks, which may
     * run on other threads.
     */
    volatile boolean stopped = false;
    volatile boolean located = false;
    /**
     * Stays 0 until start runs, and in that case logResult omits the duration.
     */
    private long startTime = 0L;


    @Override
    protected LocationEntity<MJLocation> createEntity() {
        return new DefaultLocationEntity();
    }

    @Override
    protected LocationOptions<MJLocationOptions> createOptions() {
        return new DefaultLocationOptions();
    }

    @Override
    public void cancel() {
        beforeCancel();
        // Set before the sub-workers are cancelled, so any callback they fire during cancellation
        // and that checks stopped is ignored.
        stopped = true;
        if (worker != null) {
            worker.cancel();
        }
        if (ipWorker != null) {
            ipWorker.cancel();
        }
        // Only a chain that has not yet delivered a result is logged as canceled.
        if (!located) {
            logResult(false, true, "");
        }
    }

    /**
     * 首先尝试高德定位，如果高德失败则尝试IP定位，IP定位失败则返回高德的定位结果；
     * 如果高德成功则请求MJ服务器，如果后续链接MJ服务器失败，则返回高德数据。
     * 接口成功后返回接口数据
     */
    @Override
    public void start(Context context, LocatedCallback<MJLocation> callback, MJLocationOptions locationOptions) {
        worker = new AmapLocationWorker();
        // uptimeMillis is monotonic, so the duration in logResult is not skewed by wall-clock
        // changes.
        startTime = SystemClock.uptimeMillis();
        worker.locate(context, new FallbackLocateListener(this, context, callback, locationOptions), locationOptions);

    }
    /**
     * 此返回是将远程服务器数据返回
     */
    final void requestServerLocation(final Context context, final LocatedCallback<MJLocation> callback,
                               final MJLocation location) {
        if (stopped) {
            return;
        }
        beforeServerRequest();
        try {
            Map<String, Object> types = new HashMap<>();
            // Picks the request shape. A location with coordinates and a street sends its
            // coordinates and address. One with only a city and province sends them as one string
            // with is_fuzzy, e.g. province "P" and city "C" give location "PC". Anything else is
            // returned at once with error code 6.
            if (isValidLocation(location)) {
                //成功转换的Location数据直接从接口获取城市
                types.put("latitude", location.getLatitude()); //纬度
                types.put("longitude", location.getLongitude());//经度
                types.put("location", location.getAddress()); //详细地址信息
                types.put("coordinate_system", 2);
            } else if (hasCityAndProvince(location)) { //当location 数据质量不好时，查找到的城市和省级可以请求接口
                types.put("location", location.getProvince() + location.getCity());
                types.put("is_fuzzy", 1); //是否模糊区分
            } else {
                location.setErrorCode(6);
                located = true;
                callback.onLocated(location);
                logResult(false, false, "can get IP location data");
                return;
            }

            new LocationQueryRequest(types).execute(new BizResultCallback<ServerLocationResp>() {
                @Override
                protected void onFailure(MJException e) {
                    // Each HTTP callback rechecks stopped because cancel may have run while the
                    // request was in flight.
                    if (stopped) {
                        return;
                    }
                    Logger.logException("server Location failed", e);
                    located = true;
                    // On HTTP failure the caller still gets the location that was sent, so it
                    // never waits for a result.
                    if (callback != null && location != null) {//仅回调
                        callback.onLocated(location);
                    }
                    logResult(false, false, "http request failed:" + e.getMessage());
                }

                @Override
                protected void onSuccess(ServerLocationResp resp) {
                    if (stopped) {
                        return;
                    }
                    handleServerResponse(context, resp, callback, location);
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending the request hand over the input location, as
            // an HTTP failure does.
            Logger.logException("server Location failed", e);
            located = true;
            if (callback != null) {
                callback.onLocated(location);
            }
            logResult(false, false, "exception occurred:" + e.getMessage());
        }
    }

    private void handleServerResponse(Context context, ServerLocationResp resp, LocatedCallback<MJLocation> callback, MJLocation aMapLocation) {
        if (stopped) {
            return;
        }
        // When the location is null it is passed on as null and nothing is logged. When only the
        // callback is null, the response is dropped.
        if ((aMapLocation == null) || callback == null) {
            if (aMapLocation == null) {
                located = true;
                callback.onLocated(aMapLocation);
            }
            return;
        }
        ServerLocationResp.CityEntity data;
        if (resp != null && resp.OK() && (data = resp.result) != null) {
            // A usable reply needs a non-negative city_id and a non-empty city_name, e.g. id 0
            // with name "X" passes, while id -1 or an empty name takes the error branch.
            if (data.city_id >= 0 && !TextUtils.isEmpty(data.city_name)) {
                aMapLocation.setMJCityID(data.city_id);
                aMapLocation.setMJCityName(data.city_name);
                //接口返回成功
                located = true;
                callback.onLocated(aMapLocation);
                // Only a server-confirmed location is stored in LocationProvider, under the
                // MOJI_LOCATION source; the fallback paths deliver without storing.
                LocationProvider.updateLocation(context, MJLocationSource.MOJI_LOCATION, aMapLocation);
                logResult(true, false, "");
            } else {
                Logger.logError("TVLocationWorker", " server Location error cityID: " + data.city_id + " city_name:" + data.city_name);
                located = true;
                callback.onLocated(aMapLocation);
                logResult(false, false, " server return Location info error cityID: " + data.city_id + " city_name:" + data.city_name);
            }
        } else {
            if (resp != null) {
                // The response's code and description are logged only when its result is non-null;
                // otherwise "null" is written.
                Logger.logError("TVLocationWorker", " server Location error rc:" + (resp.getResult() == null ? "null" : " c:" + resp.getCode() + " p:" + resp.getDesc()));
                logResult(false, false, " server Location error rc:" + (resp.getResult() == null ? "null" : " c:" + resp.getCode() + " p:" + resp.getDesc()));
            } else {
                Logger.logError("TVLocationWorker", " server Location error resp: null");
                logResult(false, false, " server Location error resp: null");
            }
            //接口返回失败，仍然返回高德的数据
            located = true;
            callback.onLocated(aMapLocation);

        }
    }

    /**
     * Comparing string forms rejects a coordinate that is exactly 0.0, e.g. latitude 0.0 becomes
     * "0.0" and fails. A null location throws inside the try and yields false.
     */
    final boolean isValidLocation(MJLocation location) {
        try {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            String la = String.valueOf(lat);
            String lo = String.valueOf(lon);
            //去掉0.0的经纬度
            return !"0.0".equals(la)
                    && !"0.0".equals(lo)
                    // 判断是否真的获取到街道信息，仅有经纬度的默认位置也不是有效位置
                    && !TextUtils.isEmpty(location.getStreet());
        } catch (Exception e) {
            Logger.logMessage("TVLocationWorker", e.getMessage());
        }
        return false;
    }

    /**
     * 当location 数据质量不好时，查找到的城市和省级可以请求接口
     *
     * @param location 定位返回的数据
     */
    final boolean hasCityAndProvince(MJLocation location) {

        if (location == null) {
            return false;
        }
        // Requires error code 0 and both names non-empty, e.g. city "C" with an empty province
        // returns false.
        return location.getErrorCode() == 0
                && !TextUtils.isEmpty(location.getCity())
                && !TextUtils.isEmpty(location.getProvince());
    }


    /**
     * isSuccess picks between success and failure. isCanceled overrides reason with "location
     * canceled" in the failure case. Duration is the uptime elapsed since start, e.g. a start at
     * 1000 ms and a log at 1800 ms give 800.
     */
    final void logResult(boolean isSuccess, boolean isCanceled, String reason) {
        try {
            JSONObject object = new JSONObject();
            object.put("property1", isSuccess ? "0" : "1");
            if (!isSuccess) {
                object.put("property2", isCanceled ? "location canceled" : reason);
            }
            if (startTime > 0) {
                UserLogger.info("TVLocationWorker", "TVLocation success:" + isSuccess + "  cancel:" + isCanceled + "  reason:" + reason
                        + "  duration:" + (SystemClock.uptimeMillis() - startTime));
            } else {
                UserLogger.info("TVLocationWorker", "TVLocation success:" + isSuccess + "  cancel:" + isCanceled + "  reason:" + reason);
            }
        } catch (Exception e) {
            Logger.logException("TVLocationWorker", e);
        }

    }
}
