/*
 * Reads the serving CDMA base station position from TelephonyManager and delivers it
 * synchronously, inside start, as an MJLocation of type 102. On success (error code 0) the station
 * coordinates are converted to degrees and the location is saved through LocationProvider; other
 * outcomes set an error code and are still delivered. reportResult logs the outcome once per
 * request, and cancel reports a cancellation only when nothing was delivered.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.dradenix.location.MJLocationSource;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.DefaultLocationEntity;
import com.dradenix.location.entity.LocationEntity;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.DefaultLocationOptions;
import com.dradenix.location.options.LocationOptions;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.log.UserLogger;

import org.json.JSONObject;

public class CdmaLocationWorker extends LocationWorker<MJLocationOptions, MJLocation> {
    private static final String TAG = "CDMALocationWorker";
    /**
     * Checked just before delivery; since start runs synchronously, only a cancel from another
     * thread can set it in time.
     */
    private volatile boolean cancelled = false;
    /**
     * True once the callback has received a location, which makes cancel skip its report.
     */
    private volatile boolean reported = false;
    /**
     * Makes reportResult a one-shot per request.
     */
    private volatile boolean resultReported = false;
    private long startTime = 0L;

    private void reportResult(boolean success, boolean isCancel, String reason) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        long cost = SystemClock.uptimeMillis() - startTime;
        boolean hasSim = LocationUtils.hasSimCard(AppDelegate.getAppContext());
        boolean netConnected = DeviceTool.isNetworkAvailable();
        UserLogger.info(TAG, "CDMALocation success:" + success + ", cancel:" + isCancel + ", reason:"
                + reason + ", duration:" + cost + ", hasSimCard:" + hasSim + ", netConnected:" + netConnected);
        // Requests without a SIM card or network end after the log line.
        if (!hasSim || !netConnected) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("property1", "1");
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
        removeTimeout();
        cancelled = true;
        if (!reported) {
            reportResult(false, true, "");
            reported = true;
        }
    }

    @Override
    public void start(Context context, LocatedCallback<MJLocation> callback, MJLocationOptions
            option) {
        startTime = SystemClock.uptimeMillis();
        // Reset so a reused worker can deliver and log again.
        cancelled = false;
        reported = false;
        resultReported = false;
        MJLocation dLocation = new MJLocation(TAG);
        dLocation.setLocationType(102);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            // Off a CDMA network the error code is 1; a null cell location gives 11.
            if (LocationUtils.isCdmaNetwork(context)) {
                CdmaCellLocation cellLocation = (CdmaCellLocation) telephonyManager
                        .getCellLocation();
                // getCellLocation may return null
                if (null != cellLocation) {
                    // Base station coordinates are in quarter arc-seconds, 14400 per degree; for
                    // example 518400 becomes 36.0 degrees.
                    double lat = cellLocation.getBaseStationLatitude() / (60.0 * 60.0 * 4.0);
                    double lng = cellLocation.getBaseStationLongitude() / (60.0 * 60.0 * 4.0);
                    dLocation.setCDMALAT(lat);
                    dLocation.setCDMALNG(lng);
                    dLocation.setErrorCode(0);
                    Logger.info(TAG, "get cell location from CDMA network");
                    LocationProvider.saveLocation(context, MJLocationSource.CDMA_NETWORK, dLocation);
                } else {
                    dLocation.setErrorCode(11);
                }
            } else {
                dLocation.setErrorCode(1);
            }
        } catch (Exception e) {
            Logger.error("tryCDMALocation failed", e);
            // A SecurityException gives error code 12, any other failure 11.
            if (e instanceof SecurityException) {
                dLocation.setErrorCode(12);
            } else {
                dLocation.setErrorCode(11);
            }
            // This claims the one-shot report, so the report after delivery is dropped and the
            // exception message is what gets logged.
            reportResult(false, false, "tryCDMALocation failed:" + e.getMessage());
        }
        // Failures are delivered too; callers read the error code.
        if (!cancelled) {
            reported = true;
            callback.onLocated(dLocation);
        }
        // On the normal path this is the single report for the request.
        if (dLocation.getErrorCode() == 0) {
            reportResult(true, false, "");
        } else {
            reportResult(false, false, dLocation.getErrorInfo());
        }
    }
}
