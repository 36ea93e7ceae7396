/*
 * Handles the result of the first-stage locate started by TvLocationWorker.start. A location that
 * passes isValidLocation goes straight to the owner's server request. Any other success, and every
 * error, starts an IpLocationWorker whose ServerFallbackListener keeps the first-stage result to
 * fall back on. The fields are package-visible so that ServerFallbackListener can reach the owner,
 * context and callback through this object.
 */
package com.dradenix.location.worker;

import android.content.Context;

import com.dradenix.location.LocateCallback;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.MJLocationOptions;

class FallbackLocateListener implements LocateCallback {
    final TvLocationWorker owner;
    final Context context;
    final LocationWorker.LocatedCallback<MJLocation> callback;
    final MJLocationOptions options;

    FallbackLocateListener(TvLocationWorker owner, Context context, LocationWorker.LocatedCallback<MJLocation> callback, MJLocationOptions options) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public void onLocateError(MJLocation aMapLocation) {
        // The listener keeps the first-stage location, which may be an error result, so it can be
        // handed to the caller if the IP stage also fails.
        ServerFallbackListener listener = new ServerFallbackListener(this, aMapLocation);

        // Stored on the owner rather than locally so that TvLocationWorker.cancel can also stop
        // the IP worker.
        owner.ipWorker = new IpLocationWorker();
        owner.ipWorker.locate(context, listener, options);
    }

    @Override
    public void onLocateSuccess(MJLocation location) {
        if (owner.stopped) {
            return;
        }
        if (location != null  && owner.isValidLocation(location)) {
            owner.requestServerLocation(context, callback, location);
            return;
        }
        // located is set before the IP fallback starts, so a later cancel will not log a "location
        // canceled" result.
        owner.located = true;
        onLocateError(location);
        owner.logResult(false, false, "amap location error");
    }

    @Override
    public void onOtherDataReady(MJLocation location) {
        if (callback != null){
            callback.onOtherDataReady(location);
        }
    }

}
