/*
 * Reads the serving GSM cell's operator code, LAC and CID from TelephonyManager and delivers them
 * synchronously, inside start, as an MJLocation of type 101. A usable cell fills MCC, MNC, LAC and
 * CID, sets error code 0 and saves the location through LocationProvider; otherwise an error code
 * is set and the location is still delivered. reportResult logs the outcome once per request, and
 * cancel reports a cancellation only when nothing was delivered.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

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

public class GsmLocationWorker extends LocationWorker<MJLocationOptions, MJLocation> {
    private static final String TAG = "GSMLocationWorker";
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
        UserLogger.info(TAG, "GMSLocation success:" + success + ", cancel:" + isCancel + ", reason:"
                + reason + ", duration:" + cost + ", hasSimCard:" + hasSim + ", netConnected:" + netConnected);
        // Requests without a SIM card or network end after the log line.
        if (!hasSim || !netConnected) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("property1", "0");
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
        dLocation.setLocationType(101);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            // The cast throws ClassCastException when the device reports a non-GSM cell location;
            // the catch below turns that into error code 11.
            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
            String operator = telephonyManager.getNetworkOperator();
            // operator is MCC (3 digits) + MNC (2 or 3 digits); CID is -1 when unknown
            boolean isIllegal = cellLocation == null || cellLocation.getCid() == -1 ||
                    (operator.length() != 5 && operator.length() != 6);
            if (!isIllegal) {
                // For example, operator "12345" gives MCC "123" and MNC "45", "123456" MNC "456".
                dLocation.setGsmMCC(operator.substring(0, 3));
                dLocation.setGsmMNC(operator.substring(3));
                // LAC and CID are stored as decimal strings.
                dLocation.setGsmLAC(String.valueOf(cellLocation.getLac()));
                dLocation.setGsmCID(String.valueOf(cellLocation.getCid()));
                dLocation.setErrorCode(0);
                Logger.info(TAG, "get cell location from GSM network");
                LocationProvider.saveLocation(context, MJLocationSource.GSM_NETWORK, dLocation);
            } else {
                // Any of the checks above failing gives error code 11.
                dLocation.setErrorCode(11);
            }
        } catch (Exception e) {
            Logger.error("tryGSMLocation failed", e);
            // A SecurityException gives error code 12, any other failure, including a failed cast,
            // 11.
            if (e instanceof SecurityException) {
                // no permission
                dLocation.setErrorCode(12);
            } else {
                dLocation.setErrorCode(11);
            }
            // This claims the one-shot report, so the report after delivery is dropped and the
            // exception message is what gets logged.
            reportResult(false, false, "tryGSMLocation failed:" + e.getMessage());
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
