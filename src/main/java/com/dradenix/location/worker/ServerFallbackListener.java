/*
 * Receives the IP-stage result for a TvLocationWorker chain and holds the first-stage location as
 * the final fallback. An IP result with a city and a province is sent on to the owner's server
 * request. Any other IP outcome delivers the held first-stage location to the caller and logs a
 * failure.
 */
package com.dradenix.location.worker;

import com.dradenix.location.LocateCallback;
import com.dradenix.location.entity.MJLocation;

class ServerFallbackListener implements LocateCallback {
    final FallbackLocateListener listener;
    /**
     * The first-stage location; inside onLocateSuccess the parameter of the same name hides it, so
     * this.location is needed there.
     */
    final MJLocation location;

    ServerFallbackListener(FallbackLocateListener listener, MJLocation location) {
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void onLocateError(MJLocation ipLocation) {
        if (listener.owner.stopped) {
            return;
        }
        listener.owner.located = true;
        // The caller gets the first-stage location, not the IP error result, which is used only
        // for the log text.
        listener.callback.onLocated(location);
        listener.owner.logResult(false, false, "ErrorCode:" + ipLocation.getErrorCode() + "  ,ErrorInfo:" + ipLocation.getErrorInfo());
    }

    @Override
    public void onLocateSuccess(MJLocation location) {
        if (listener.owner.stopped) {
            return;
        }
        if (listener.owner.hasCityAndProvince(location)) {
            // The IP location, not the first-stage one, is sent to the server, where
            // requestServerLocation takes its fuzzy province-plus-city branch.
            listener.owner.requestServerLocation(listener.context, listener.callback, location);
        } else {
            listener.owner.located = true;
            listener.callback.onLocated(this.location);
            listener.owner.logResult(false, false, "can get IP location data");
        }

    }

    @Override
    public void onOtherDataReady(MJLocation location) {

    }
}
