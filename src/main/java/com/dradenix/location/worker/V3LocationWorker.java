/*
 * Runs a single AmapLocationWorker lookup and answers the caller with its fix; there is no server
 * or cell-tower stage. A fix accepted by LocationUtils.isAmapLocation is returned, saved as
 * MOJI_V3_LOCATION and logged as a success. Any other result is returned through fail. Error code
 * 4 is treated separately, and its log line is written on a low-priority IO thread. The cancelled,
 * finished and reported flags coordinate the callback with cancel, so the summary line is written
 * at most once per worker.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dradenix.location.LocateCallback;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.DefaultLocationEntity;
import com.dradenix.location.entity.LocationEntity;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.DefaultLocationOptions;
import com.dradenix.location.options.LocationOptions;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.log.UserLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.ThreadUtils;

import org.json.JSONObject;

public class V3LocationWorker extends LocationWorker<MJLocationOptions, MJLocation> {
    /**
     * The running lookup, kept so that cancel can stop it.
     */
    private LocationWorker delegate;
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    /**
     * Set by the first reportV3Result and never cleared, so later runs of the same worker log no
     * summary.
     */
    private volatile boolean reported = false;
    private long startTime = 0L;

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
        // A cancel that comes before any answer is logged as a timeout. A run that already reached
        // fail or succeed is not logged again.
        stopTimers();
        cancelled = true;
        if (delegate != null) {
            delegate.cancel();
        }
        delegate = null;
        if (!finished) {
            reportV3Result(false, true, "");
            finished = true;
        }
    }

    /**
     * Logs one line with the duration since startTime and the screen and network state. Unlike
     * ServerLocationWorker, it also logs when there is no network.
     */
    private void reportV3Result(boolean success, boolean timeout, String errorInfo) {
        if (reported) {
            return;
        }
        reported = true;
        final long duration = SystemClock.uptimeMillis() - startTime;
        final boolean screenOn = DeviceTool.isScreenOn();
        final boolean netConnected = DeviceTool.isNetworkAvailable();
        UserLogger.info("MJV3LocationWorker", "V3Total success:" + success + ", timeout:" + timeout + ", errorInfo:" + (success ? "success" : errorInfo) + ", screenOn:" + screenOn + ", duration:" + duration + ", netConnected:" + netConnected);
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
            if (startTime <= 0) {
                return;
            }
        } catch (Exception e) {
            Logger.error("MJV3LocationWorker", e);
        }
    }

    private void fail(MJLocation location, LocatedCallback<MJLocation> callback, String errorInfo) {
        finished = true;
        callback.onLocated(location);
        // An empty errorInfo answers the caller without reportV3Result, leaving reported false;
        // the code-4 path relies on this and writes its own line.
        if (!TextUtils.isEmpty(errorInfo)) {
            reportV3Result(false, false, errorInfo);
        }
    }

    private void succeed(Context context, MJLocation location, LocatedCallback<MJLocation> callback) {
        finished = true;
        // The caller is answered before the location is saved.
        callback.onLocated(location);
        LocationProvider.saveLocation(context, MJLocationSource.MOJI_V3_LOCATION, location);
        reportV3Result(true, false, "");
    }

    @Override
    public void locate(final Context context, final LocatedCallback<MJLocation> callback, final MJLocationOptions options) {
        startTime = SystemClock.uptimeMillis();
        delegate = new AmapLocationWorker();
        delegate.execute(context, new LocateCallback() {
            @Override
            public void onOtherDataReady(MJLocation data) {
                if (callback != null) {
                    callback.onOtherDataReady(data);
                }
            }

            @Override
            public void onLocateError(MJLocation location) {
                if (cancelled) {
                    return;
                }
                // Error code 4 is answered at once. The screen and network state are read now, but
                // the duration is computed on the IO thread, so it also includes the wait for that
                // thread.
                if (location != null && location.getErrorCode() == 4) {
                    fail(location, callback, "");
                    final boolean screenOn = DeviceTool.isScreenOn();
                    final boolean netConnected = DeviceTool.isNetworkAvailable();
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            UserLogger.info("MJV3LocationWorker", "V3Total success:" + false + ", timeout:" + false + ", errorInfo:" + ("AMAP location failed with net error") + ", screenOn:" + screenOn + ", duration:" + (SystemClock.uptimeMillis() - startTime) + ", netConnected:" + netConnected);
                        }
                    }, ThreadType.IO_THREAD, ThreadPriority.LOW);
                } else {
                    // Other errors are logged with their code and info, for example "code:12,
                    // info:timeout"; a null location is logged as "location failed".
                    fail(location, callback, location != null ? ("code:" + location.getErrorCode() + ", info:" + location.getErrorInfo()) : "location failed");
                }
            }

            @Override
            public void onLocateSuccess(MJLocation location) {
                if (cancelled) {
                    return;
                }
                // Any other success, null included, is handled as an error.
                if (location != null && LocationUtils.isAmapLocation(location)) {
                    succeed(context, location, callback);
                } else {
                    onLocateError(location);
                }
            }
        }, options);
    }
}
