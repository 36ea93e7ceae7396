package com.dradenix.location.worker;

import android.content.Context;

import com.dradenix.location.ReGeoListener;
import com.dradenix.location.geo.ReGeoQuery;
import com.dradenix.location.geo.ReGeoQueryAdapter;
import com.dradenix.location.geo.ReGeoResultAdapter;

/**
 * Runs a reverse geocoder whose query is Q, result R and address A, through adapters from and to
 * the location package's types.
 */
public abstract class ReGeoWorker<Q, R, A> {

    public void search(Context context, ReGeoQuery query, final ReGeoListener listener) {
        final ReGeoResultAdapter<R> resultAdapter = createResultAdapter();
        searchRegeo(context, createQueryAdapter().convert(query), new ReGeoCallback<R>() {
            @Override
            public void onResult(R result, int rCode) {
                listener.onReGeoResult(result != null ? resultAdapter.convert(result) : null, rCode);
            }
        });
    }

    abstract void searchRegeo(Context context, Q query, ReGeoCallback<R> callback);

    abstract ReGeoResultAdapter<R> createResultAdapter();

    abstract ReGeoQueryAdapter<Q> createQueryAdapter();
}
