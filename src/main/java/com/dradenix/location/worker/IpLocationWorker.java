/*
 * Looks up an approximate position from the device's public IP address with one HTTP GET on an IO
 * thread, then delivers it on a Looper thread. locate stores the listener and builds a Handler on
 * the calling thread's Looper, or on the main Looper when the caller has none. The background task
 * reads the JSON reply with Gson, fills an MJLocation and posts it to that Handler, whose
 * handleMessage calls the listener. The shared connection field lets cancel disconnect a request
 * that is still in flight. Each run posts one location, failures included.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradenix.location.util.LocationUtils;
import com.dradenix.location.entity.DefaultLocationEntity;
import com.dradenix.location.entity.IpLocationResponse;
import com.dradenix.location.entity.LocationEntity;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.options.DefaultLocationOptions;
import com.dradenix.location.options.LocationOptions;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.requestcore.RequestManager;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.ThreadUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.OkUrlFactory;

public class IpLocationWorker extends LocationWorker<MJLocationOptions, MJLocation> {
    /**
     * Replaced by each locate call; the background task posts through whichever Handler this field
     * holds when the task finishes.
     */
    private Handler handler;
    private volatile HttpURLConnection connection;
    /**
     * Read by IpResultHandler on the Looper thread; replaced by each locate call.
     */
    private LocatedCallback<MJLocation> listener;

    @Override
    protected LocationEntity<MJLocation> createResultParser() {
        return new DefaultLocationEntity();
    }

    @Override
    protected LocationOptions<MJLocationOptions> createOptionsParser() {
        return new DefaultLocationOptions();
    }

    @Override
    public void cancel() {
        // Disconnecting does not stop the background task, which still runs to its end and posts a
        // location to the handler.
        stopTimers();
        if (connection != null) {
            connection.disconnect();
        }
    }

    private class IpResultHandler extends Handler {
        public IpResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose obj is not an MJLocation, or one that arrives while no listener is
            // set, is dropped.
            if (listener != null && msg.obj != null && msg.obj instanceof MJLocation) {
                MJLocation location = (MJLocation) msg.obj;
                listener.onLocated(location);
            }
        }
    }

    @Override
    public void locate(final Context context, final LocatedCallback<MJLocation> listener, final MJLocationOptions options) {
        // A thread without a Looper, such as a plain worker thread, gets its result on the main
        // thread; a caller on a Looper thread gets it on its own thread.
        if (Looper.myLooper() == null) {
            handler = new IpResultHandler(Looper.getMainLooper());
        } else {
            handler = new IpResultHandler(Looper.myLooper());
        }
        this.listener = listener;
        ThreadUtils.execute(new Runnable() {
                          @Override
                          public void run() {
                              InputStream inputStream = null;
                              IpLocationResponse locationData = null;
                              try {
                                  URL url = new URL("http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY&output=JSON");
                                  // This field is written here in the background task and read by
                                  // cancel on another thread, hence volatile.
                                  connection = new OkUrlFactory(RequestManager.getInstance().getClient()).open(url);
                                  // Only the connect timeout is set here; no read timeout is set
                                  // on this connection.
                                  connection.setConnectTimeout(5000);
                                  connection.setUseCaches(false);
                                  connection.setRequestMethod("GET");
                                  inputStream = connection.getInputStream();
                                  Gson gs = new GsonBuilder().create();
                                  // Gson maps the body onto IpLocationResponse; a malformed body
                                  // throws into the catch, and in either case locationData stays
                                  // null.
                                  locationData = gs.fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), IpLocationResponse.class);
                                  inputStream.close();
                              } catch (Exception e) {
                                  Logger.error("IPLocationWorker", e);
                              } finally {
                                  // Disconnecting also closes a stream left open by a failure.
                                  if (connection != null) {
                                      connection.disconnect();
                                  }
                              }
                              MJLocation location = new MJLocation("IPLocationWorker");
                              // Success needs status equal to 1. A null response, a failed request
                              // or any other status takes the else branch with error code 10, plus
                              // the response's info text when a response exists.
                              if (locationData != null && locationData.status == 1) {
                                  location.setAdCode(locationData.adCode);
                                  location.setCity(locationData.city);
                                  location.setProvince(locationData.province);
                                  MJLatLonPoint point = parseLatLon(locationData.rectangle);
                                  // If the rectangle can't be parsed, the city fields are still
                                  // set, but latitude, longitude and error code keep the values
                                  // the new MJLocation started with.
                                  if (point != null) {
                                      location.setLatitude(point.getLat());
                                      location.setLongitude(point.getLng());
                                      location.setErrorCode(0);
                                  }
                              } else {
                                  location.setErrorCode(10);
                                  if (locationData != null) {
                                      location.setErrorInfo(locationData.info);
                                  }
                              }
                              // The message carries the location to handleMessage on the Handler's
                              // Looper thread.
                              Message msg = handler.obtainMessage();
                              msg.obj = location;
                              handler.sendMessage(msg);
                          }
                      }
                , ThreadType.IO_THREAD, ThreadPriority.HIGH);
    }

    /**
     * Turns a rectangle of two "a,b;c,d" corners into their midpoint, taking the first number of
     * each pair as latitude. For example, "116.0,39.0;117.0,40.0" gives (116.5, 39.5). Text with a
     * trailing ';' splits into one corner, and that corner is used as is. Returns null for empty
     * text, text lacking ';' or ',', or when any coordinate fails isInvalidCoordinate.
     */
    private MJLatLonPoint parseLatLon(String rect) {
        MJLatLonPoint point = null;
        if (!TextUtils.isEmpty(rect) && rect.contains(";") && rect.contains(",")) {
            double lat1 = 0;
            double lng1 = 0;
            double lat2 = 0;
            double lng2 = 0;
            String[] latLonArr = rect.split(";");
            if (latLonArr.length > 1) {
                String latLon1 = latLonArr[0];
                String latLon2 = latLonArr[1];
                String[] latLonItem1 = latLon1.split(",");
                String[] latLonItem2 = latLon2.split(",");
                try {
                    // An item without a comma throws an index exception here. It is caught like a
                    // number format error, and any value that was not parsed stays 0 before the
                    // validity check.
                    lat1 = Double.parseDouble(latLonItem1[0]);
                    lng1 = Double.parseDouble(latLonItem1[1]);
                    lat2 = Double.parseDouble(latLonItem2[0]);
                    lng2 = Double.parseDouble(latLonItem2[1]);
                } catch (Exception e) {
                    Logger.error("IPLocationWorker", e);
                }
                if (!LocationUtils.isInvalidCoordinate(lat1) && !LocationUtils.isInvalidCoordinate(lng1) && !LocationUtils.isInvalidCoordinate(lat2) && !LocationUtils.isInvalidCoordinate(lng2)) {
                    point = new MJLatLonPoint((lat1 + lat2) / 2, (lng1 + lng2) / 2);
                }
            } else if (latLonArr.length > 0) {
                String latLon1 = latLonArr[0];
                String[] latLonItem1 = latLon1.split(",");
                try {
                    lat1 = Double.parseDouble(latLonItem1[0]);
                    lng1 = Double.parseDouble(latLonItem1[1]);
                } catch (Exception e) {
                    Logger.error("IPLocationWorker", e);
                }
                if (!LocationUtils.isInvalidCoordinate(lat1) && !LocationUtils.isInvalidCoordinate(lng1)) {
                    point = new MJLatLonPoint(lat1, lng1);
                }
            }
        }
        return point;
    }
}
