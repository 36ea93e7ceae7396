package com.dradenix.location;

import android.content.Context;

import com.dradenix.location.geo.ReGeoQuery;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.worker.AmapReGeoWorker;
import com.dradenix.location.worker.LocationWorker;
import com.dradenix.location.worker.ServerLocationWorker;

/**
 * Entry point of the location package: runs the worker of a source and the reverse geocoder.
 */
public class LocationUpdater {
    private LocationWorker worker;

    /**
     * MOJI_LOCATION is the server-resolved location: ServerLocationWorker locates and asks the LBS
     * query for the city. The callback runs on the looper of the calling thread.
     */
    public void startLocation(Context context, MJLocationSource source, LocateCallback callback) {
        stopLocation();
        worker = new ServerLocationWorker();
        worker.execute(context, callback, new MJLocationOptions());
    }

    public void stopLocation() {
        if (worker != null) {
            worker.cancel();
            worker = null;
        }
    }

    public void searchReGeo(Context context, ReGeoQuery query, ReGeoListener listener) {
        new AmapReGeoWorker().search(context, query, listener);
    }
}
