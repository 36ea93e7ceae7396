/*
 * Stand-in for the AMap search SDK (an online geocoder, not served by a package registry): only the
 * members the app calls. GeocodeSearch asks the replacement server (system property weather.server)
 * for the address of a point, which it answers from its city data.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = 1;

    private final Handler handler;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /**
     * Results arrive on the looper of the constructing thread (the main looper if it has none).
     */
    public GeocodeSearch(Context context) throws AMapException {
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches on a thread of its own; a failed search gives a null result and CODE_FAILED.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                try {
                    result = new RegeocodeResult(search(query));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final RegeocodeResult found = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Success is 0 here, whereas the AMap SDK reports success as 1000; a
                            // failure such as an unset weather.server, an HTTP error or a missing
                            // JSON key gives a null result and 1.
                            listener.onRegeocodeSearched(found, found != null ? CODE_OK : CODE_FAILED);
                        }
                    }
                });
            }
        }).start();
    }

    private static RegeocodeAddress search(RegeocodeQuery query) throws Exception {
        String server = System.getProperty("weather.server");
        if (server == null) {
            throw new AMapException("no geocoding server: weather.server is not set");
        }
        // Instead of the AMap web service and the query radius, this posts
        // {"params":{"lat":…,"lon":…}} to weather.server plus /regeo and expects province, city,
        // address and roads with name and distance back.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/regeo").openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        JSONObject params = new JSONObject().put("lat", query.latitude).put("lon", query.longitude);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("params", params).toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        JSONObject json = new JSONObject(body.toString("UTF-8"));
        List<RegeocodeAddress.Road> roads = new ArrayList<>();
        JSONArray array = json.getJSONArray("roads");
        for (int i = 0; i < array.length(); i++) {
            JSONObject road = array.getJSONObject(i);
            roads.add(new RegeocodeAddress.Road(road.getString("name"), (float) road.getDouble("distance")));
        }
        return new RegeocodeAddress(json.getString("province"), json.getString("city"),
                json.getString("address"), roads);
    }
}
