/*
 * Handles the result of the cell-tower lookup that ServerLocateCallback starts after the first fix
 * fails, keeping that failed fix as a fallback. A GSM or CDMA result goes to the worker's
 * requestLbs for the server query. Any other result, or an error, hands the fallback to the
 * caller, marks the worker finished and logs a failed total. After cancel, both result callbacks
 * return without acting.
 */
package com.dradenix.location.worker;

import com.dradenix.location.LocateCallback;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.MJLocation;

class CellLocateCallback implements LocateCallback {
    final ServerLocateCallback serverCallback;
    final MJLocation originalLocation;

    CellLocateCallback(ServerLocateCallback serverCallback, MJLocation location) {
        this.serverCallback = serverCallback;
        this.originalLocation = location;
    }

    /**
     * Extra data from the cell lookup is not passed on.
     */
    @Override
    public void onOtherDataReady(MJLocation data) {
    }

    @Override
    public void onLocateError(MJLocation location) {
        if (serverCallback.worker.cancelled) {
            return;
        }
        serverCallback.worker.finished = true;
        serverCallback.callback.onLocated(originalLocation);
        serverCallback.worker.reportTotalResult(false, false, "CELL location failed");
    }

    @Override
    public void onLocateSuccess(MJLocation location) {
        if (serverCallback.worker.cancelled) {
            return;
        }
        if (!LocationUtils.isCdmaLocation(location) && !LocationUtils.isGsmLocation(location)) {
            serverCallback.worker.finished = true;
            serverCallback.callback.onLocated(originalLocation);
            serverCallback.worker.reportTotalResult(false, false, "CELL location failed");
        } else {
            serverCallback.worker.requestLbs(serverCallback.context, serverCallback.callback, location);
        }
    }
}
