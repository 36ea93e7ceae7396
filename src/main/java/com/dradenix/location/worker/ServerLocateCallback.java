/*
 * Handles the first-stage fix started by ServerLocationWorker.locate and chooses the next step. A
 * fix that LocationUtils.isAmapLocation accepts gets error code 97 and goes to the worker's
 * requestLbs for the server lookup; any other result is treated as an error. An error with code 4
 * is returned to the caller at once and ends the run. Other errors store the location as the
 * worker's lastLocation and start a CDMA or GSM cell lookup, whose result goes to a
 * CellLocateCallback. That CellLocateCallback reaches the worker and the caller through these
 * fields.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;

import com.dradenix.location.LocateCallback;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.UserLogger;

class ServerLocateCallback implements LocateCallback {
    final ServerLocationWorker worker;
    final Context context;
    final LocationWorker.LocatedCallback callback;
    final MJLocationOptions options;

    ServerLocateCallback(ServerLocationWorker worker, Context context,
                         LocationWorker.LocatedCallback callback, MJLocationOptions options) {
        this.worker = worker;
        this.context = context;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public void onLocateError(MJLocation location) {
        if (worker.cancelled) {
            return;
        }
        //定位日志
        UserLogger.info("MJServerLocationWorker", "LBS success:" + false + ", location detail:" + (location != null ? location.getLocationDetail() : ""));
        // Code 4 skips the cell fallback. Both log lines are written directly here, not through
        // reportLbsResult or reportTotalResult, so those once-only flags stay unset.
        if (location != null && location.getErrorCode() == 4) {
            worker.finished = true;
            callback.onLocated(location);
            boolean screenOn = DeviceTool.isScreenOn();
            boolean netConnected = DeviceTool.isNetworkAvailable();
            UserLogger.info("MJServerLocationWorker", "LBS success:" + false + ", timeout:" + false + ", errorInfo:" + ("AMAP failed net error") + ", screenOn:" + screenOn + ", duration:" + (SystemClock.uptimeMillis() - worker.lbsStartTime) + ", netConnected:" + netConnected);
            UserLogger.info("MJServerLocationWorker", "Total success:" + false + ", timeout:" + false + ", errorInfo:" + ("AMAP location failed with net error") + ", screenOn:" + screenOn + ", duration:" + (SystemClock.uptimeMillis() - worker.totalStartTime) + ", netConnected:" + netConnected);
            return;
        }
        // Stored so that a later server failure returns this fix to the caller instead of the cell
        // result.
        worker.lastLocation = location;
        LocateCallback cellCallback = new CellLocateCallback(this, location);
        if (LocationUtils.isCdmaNetwork(context)) {
            worker.cdmaLocator = new CdmaLocationWorker();
            worker.cdmaLocator.execute(context, cellCallback, options);
        } else {
            worker.gsmLocator = new GsmLocationWorker();
            worker.gsmLocator.execute(context, cellCallback, options);
        }
    }

    @Override
    public void onLocateSuccess(MJLocation location) {
        if (worker.cancelled) {
            return;
        }
        if (location != null && LocationUtils.isAmapLocation(location)) {
            location.setErrorCode(97);
            worker.requestLbs(context, callback, location);
        } else {
            onLocateError(location);
        }
    }

    @Override
    public void onOtherDataReady(MJLocation data) {
        if (callback != null) {
            callback.onOtherDataReady(data);
        }
    }
}
