/*
 * Performs reverse geocoding with the AMap services GeocodeSearch, forwarding each reverse-geocode
 * result and its result code to the ReGeoCallback while ignoring forward-geocode results. The
 * adapters created here convert queries and results between AMap types and the app's own types.
 */
package com.dradenix.location.worker;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dradenix.location.geo.AmapReGeoQueryAdapter;
import com.dradenix.location.geo.AmapReGeoResultAdapter;
import com.dradenix.location.geo.ReGeoQueryAdapter;
import com.dradenix.location.geo.ReGeoResultAdapter;
import com.dradenix.tool.log.Logger;

public class AmapReGeoWorker extends ReGeoWorker<RegeocodeQuery, RegeocodeResult,
        RegeocodeAddress> {
    private static final String TAG = "AmapReGeoWorker";

    @Override
    void searchRegeo(Context context, RegeocodeQuery query, final ReGeoCallback<RegeocodeResult>
            callback) {
        GeocodeSearch geocodeSearch;
        try {
            // GeocodeSearch construction can throw AMapException; the failure leaves the local
            // null and is handled by the check below.
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            e.printStackTrace();
            geocodeSearch = null;
        }
        // When GeocodeSearch cannot be constructed the callback is never invoked, so a caller
        // waiting on it gets no result.
        if (geocodeSearch == null) {
            Logger.warn(TAG, "Init GeocodeSearch failed");
            return;
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A null callback makes the search run with its result discarded.
                if (null != callback) {
                    callback.onResult(result, rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
        // The search runs asynchronously; the result arrives later through the listener set above.
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    ReGeoResultAdapter<RegeocodeResult> createResultAdapter() {
        return new AmapReGeoResultAdapter();
    }

    @Override
    ReGeoQueryAdapter<RegeocodeQuery> createQueryAdapter() {
        return new AmapReGeoQueryAdapter();
    }
}
