/*
 * Refreshes the weather of the located city, stored under cityId -99, and its short-term radar
 * data. execute runs locate on a new thread and waits for it; locate either reuses a recent
 * location from LocationProvider through handleLocation or starts LocationUpdater, whose success
 * callback does the same work. That work is update(cityId), which builds its request from the
 * location field, then, if the weather carries the short flag, requestShortData fetches nowcast
 * data and saves it. The fields location, street and hasShort are shared state written by the
 * locate callbacks and read by buildRequest, saveWeather and retryUpdate. The Google API callbacks
 * hand a recent fused location to startLocate or startShortLocate, each on a pool thread with its
 * own Looper, and the finishing callbacks call quitLooper to end the loop they run under.
 */
package com.dradenix.weatherprovider.update;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.http.sfc.NowcastRequest;
import com.dradenix.http.weather2.CityWeather2Request;
import com.dradenix.location.LocateCallback;
import com.dradenix.location.LocationUpdater;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.worker.ServerLocationWorker;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.ToastHelper;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadUtils;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.shorttime.ShortTimeTokenReporter;

import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 天气及空气质量更新，依赖Google Play 服务；
 */
public class LocationUpdateTask extends BaseUpdateTask implements UpdateTask,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "LocationUpdateTask";
    private GoogleApiClient apiClient; //GoogleApiClient for android services
    private LocationRequest locationRequest;  //GMS location request
    private LocationListener locationApi;  //GMS location update callback
    /**
     * Street name stamped onto every weather this task saves through saveWeather; the short-only
     * path falls back to the AOI name when the street is empty.
     */
    private String street;
    /**
     * Location of the current run; set by locate, handleLocation or the LocationUpdater success
     * callback before update, and read by buildRequest.
     */
    private MJLocation location;
    /**
     * Whether the stored location weather carries the short flag; set before update so retryUpdate
     * can spot a newly appearing flag, and refreshed after a successful update.
     */
    private boolean hasShort;
    /**
     * Sends the next recent fused location from onConnected down the short-data-only path; cleared
     * once used, so later locations take the full path.
     */
    private boolean shortPending = false;

    LocationUpdateTask(UpdateCallback listener, boolean shortPending, int updateWeatherType) {
        super(listener, updateWeatherType);
        this.shortPending = shortPending;
        cityId = -99; //更新定位城市的天气数据
    }

    /**
     * 通知定位失败
     */
    private void notifyFailure() {
        // Reports state 2 and ends the current thread's loop; used when the Google Play
        // connection, the permission check or the update request fails.
        UpdateState updateState = new UpdateState();
        updateState.state = 2;
        notifyListener(updateState);
        quitLooper();
    }

    private void handleLocation(MJLocation location) {
        // buildRequest reads the coordinates from the field, so it is set before update().
        this.location = location;
        Logger.debug(TAG, " doFakeServerLocation onLocateSuccess location : " + location.getCity());
        Logger.debug("tonglei", "doUpdate onLocateSuccess, error code: " + location.getErrorCode()
                + "  cityID:" + location.getMJCityID() + "  cityName:" + location.getMJCityName()+ "  street:" + location.getStreet());
        street = location.getStreet();
        Weather originWeather = WeatherProvider.getInstance().getWeather(cityId);
        // Taken from the weather stored before this update: retryUpdate compares it with the
        // fetched weather and re-requests once when the short flag first appears.
        hasShort = originWeather != null && originWeather.mDetail.mHasShort != 0;
        UpdateState updateState = update(cityId);
        if (isSuccess(updateState)) {
            Weather weather = WeatherProvider.getInstance().getWeather(cityId);
            // Refreshed from the newly saved weather so later requests see the current flag.
            hasShort = weather != null && weather.mDetail.mHasShort != 0;
            if (weather.mDetail.mHasShort != 0) {
                Logger.debug("syf", "hasshort");
                // The token report runs on a pool thread while the nowcast request below runs
                // synchronously here; its boolean result is kept in ProcessPrefer.
                ThreadUtils.execute(new ShortTimeTokenReporter(WeatherProvider.getContext(),
                        location.getLatitude(), location.getLongitude(), (int) weather.mDetail.mCityId));
                boolean result = requestShortData(location, weather.mDetail);
                Logger.debug("syf", "hasshort" + result);
                new ProcessPrefer().setShortDataUpdateStatus(result);
            }
            reportCoordinates(location.getLatitude(), location.getLongitude());
            notifyWeatherUpdated();
        } else {
            notifyListener(updateState);
        }
        // Ends this thread's loop on both success and failure; when called from locate's cached
        // path no loop is running yet, and locate returns without starting one.
        quitLooper();
    }

    /**
     * Resolves the given location through ServerLocationWorker on a pool thread, preparing a
     * Looper there if needed and looping until a callback calls quitLooper; success runs the full
     * update in handleLocation, error reports a state.
     */
    private void startLocate(final MJLocation location) {
        final ServerLocationWorker worker = new ServerLocationWorker();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                worker.notifySuccess(AppDelegate.getAppContext(), new LocateCallback() {
                    @Override
                    public void onLocateSuccess(MJLocation location) {
                        disconnectClient();
                        handleLocation(location);
                    }

                    @Override
                    public void onLocateError(MJLocation location) {
                        disconnectClient();
                        Logger.debug("tonglei",
                                "doUpdate onLocateError : " + (location != null ? ("errorCode:" + location.getErrorCode() + "errorMsg:" + location.getErrorInfo()) : ("null")));

                        UpdateState updateState = new UpdateState();
                        // Error code 12 maps to state 7; any other error, or a null location, maps
                        // to state 2.
                        if (location != null && location.getErrorCode() == 12) {
                            updateState.state = 7;
                        } else {
                            updateState.state = 2;
                        }
                        notifyListener(updateState);
                        quitLooper();
                    }

                    @Override
                    public void onOtherDataReady(MJLocation aMapLocation) {

                    }
                }, location);
                Looper.loop();
            }
        });

    }

    /**
     * Like startLocate, but only refreshes the short-term data of the already stored location
     * weather without fetching the full weather; with no stored weather it reports state 1.
     */
    private void startShortLocate(final MJLocation location) {
        final ServerLocationWorker worker = new ServerLocationWorker();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                worker.notifySuccess(AppDelegate.getAppContext(), new LocateCallback() {
                    @Override
                    public void onLocateSuccess(MJLocation location) {
                        disconnectClient();
                        Logger.debug("tonglei", "doShortUpdate onLocateSuccess, error code: "
                                + location.getErrorCode() + "  cityID:" + location.getMJCityID() + "  cityName:" + location.getMJCityName());
                        street = location.getStreet();
                        // The AOI name is used when the street is empty so saveWeather still
                        // stamps a place name.
                        if (TextUtils.isEmpty(street) && !TextUtils.isEmpty(location.getAoiName())) {
                            street = location.getAoiName();
                        }

                        boolean requestShort = false;
                        Weather weather = WeatherProvider.getInstance().getWeather(cityId);
                        if (weather != null) {
                            requestShort = requestShortData(location, weather.mDetail);
                            new ProcessPrefer().setShortDataUpdateStatus(requestShort);
                        }
                        // Only stored radar data counts as an update; a failed or skipped nowcast
                        // request reports state 1 instead.
                        if (requestShort) {
                            notifyWeatherUpdated();
                        } else {
                            UpdateState updateState = new UpdateState();
                            updateState.state = 1;
                            notifyListener(updateState);
                        }
                        reportCoordinates(location.getLatitude(), location.getLongitude());
                        quitLooper();
                    }

                    @Override
                    public void onLocateError(MJLocation location) {
                        disconnectClient();
                        Logger.debug("tonglei",
                                "doShortUpdate onLocateError : " + (location != null ? ("errorCode:" + location.getErrorCode() + "errorMsg:" + location.getErrorInfo()) : ("null")));
                        UpdateState updateState = new UpdateState();
                        if (location != null && location.getErrorCode() == 12) {
                            updateState.state = 7;
                        } else {
                            updateState.state = 2;
                        }
                        notifyListener(updateState);
                        quitLooper();
                    }

                    @Override
                    public void onOtherDataReady(MJLocation aMapLocation) {

                    }
                }, location);

                Looper.loop();
            }

        });
    }

    private void disconnectClient() {
        if (apiClient == null) //接口返回可能回调两次，这里需要判空，否则NPLE
            return;
        // Callbacks are unregistered before disconnecting so no further connection events reach
        // this task.
        apiClient.unregisterConnectionCallbacks(this);
        apiClient.unregisterConnectionFailedListener(this);
        apiClient.disconnect();

        // Removal runs after disconnect and any exception is only printed, so the fields below are
        // still cleared.
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationApi);
            locationRequest = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nulling the client makes any later call return at the guard above, so repeated
        // callbacks, release and finalize can all call this.
        apiClient = null;
        locationApi = null;
    }

    /**
     * Never quits the main Looper. From API 18 quitSafely lets already due messages run first;
     * older versions post an empty message whose handler clears the queue and quits.
     */
    private void quitLooper() {
        if (Looper.myLooper() == Looper.getMainLooper())
            return;
        if (Build.VERSION.SDK_INT >= 18) {
            Looper.myLooper().quitSafely();
        } else {
            Handler handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            };
            handler.sendEmptyMessage(991);
        }
    }

    /**
     * Starts one location request through LocationUpdater; each callback stops the updater and
     * ends the loop, the success one repeating the handleLocation sequence inline with the
     * received location.
     */
    private void startLocationUpdate() {
        final LocationUpdater locationUpdater = new LocationUpdater();
        Logger.debug("syf", "locationupdater.gaode");
        locationUpdater.startLocation(WeatherProvider.getContext(), MJLocationSource.MOJI_LOCATION, new LocateCallback() {

            @Override
            public void onLocateError(MJLocation mjl) {
                Logger.debug("tonglei",
                        "doUpdate onLocateError : " + (mjl != null ? ("errorCode:" + mjl.getErrorCode() + "errorMsg:" + mjl.getErrorInfo()) : ("null")));

                UpdateState updateState = new UpdateState();
                if (mjl != null && mjl.getErrorCode() == 12) {
                    updateState.state = 7;
                } else {
                    updateState.state = 2;
                }
                notifyListener(updateState);
                locationUpdater.stopLocation();
                quitLooper();
            }

            @Override
            public void onLocateSuccess(MJLocation mjl) {
                location = mjl;
                Logger.debug("tonglei", "doUpdate onLocateSuccess, error code: " + mjl.getErrorCode()
                        + "  cityID:" + mjl.getMJCityID() + "  cityName:" + mjl.getMJCityName()+ "  street:" + mjl.getStreet());
                street = mjl.getStreet();
                Weather originWeather = WeatherProvider.getInstance().getWeather(cityId);
                hasShort = originWeather != null && originWeather.mDetail.mHasShort != 0;
                UpdateState updateState = update(cityId);
                if (isSuccess(updateState)) {
                    Weather weather = WeatherProvider.getInstance().getWeather(cityId);
                    hasShort = weather != null && weather.mDetail.mHasShort != 0;
                    if (weather.mDetail.mHasShort != 0) {
                        Logger.debug("syf", "hasshort");
                        ThreadUtils.execute(new ShortTimeTokenReporter(WeatherProvider.getContext(),
                                mjl.getLatitude(), mjl.getLongitude(), (int) weather.mDetail.mCityId));
                        boolean result = requestShortData(mjl, weather.mDetail);
                        Logger.debug("syf", "hasshort" + result);
                        new ProcessPrefer().setShortDataUpdateStatus(result);
                    }
                    reportCoordinates(mjl.getLatitude(), mjl.getLongitude());
                    notifyWeatherUpdated();
                } else {
                    notifyListener(updateState);
                }
                // The updater is stopped only after the requests made in this callback have
                // returned.
                locationUpdater.stopLocation();
                quitLooper();
            }

            @Override
            public void onOtherDataReady(MJLocation aMapLocation) {

            }

        });
    }

    /**
     * Compares exactly, since new BigDecimal(double) keeps the exact binary value: 0.0 and -0.0
     * count as zero, while a value such as 1e-9 does not.
     */
    private boolean isZero(double value){
        BigDecimal big = new BigDecimal(0);
        BigDecimal big2 = new BigDecimal(value);
        return big.compareTo(big2) == 0;
    }

    /**
     * Disconnects the Google API client and prints rather than throws any exception, so callers
     * need no error handling.
     */
    public void release() {
        try {
            disconnectClient();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the city id and the current comfort, wind, humidity, temperature and AQI from detail
     * with the coordinates. Returns false without a request when the location is null, the city id
     * is not positive or either coordinate is exactly zero; returns true only when radar data with
     * a percent value was stored into the saved location weather.
     */
    protected boolean requestShortData(MJLocation mjLocation, Detail detail) {
        boolean resultFlag = false;

        if (mjLocation == null || detail.mCityId <= 0
                || isZero(mjLocation.getLatitude()) || isZero(mjLocation.getLongitude())) {
            return false;
        }

        try {
            int comfortDegree = detail.mCondition.mComfortId;
            int windLevel = detail.mCondition.mWindLevel;
            int windSpeed = (int) detail.mCondition.mWindSpeeds;
            int wetness = detail.mCondition.mHumidity;
            int temperature = detail.mCondition.mTemperature;
            int aqiValue = detail.mAqi.mValue;
            NowcastRequest shortDataRequest = new NowcastRequest((int) detail.mCityId, mjLocation.getLatitude(), mjLocation.getLongitude(),
                    comfortDegree, windLevel, windSpeed, wetness, temperature, aqiValue);
            ShortDataResp shortDataResp = shortDataRequest.executeSync();
            if (shortDataResp.getResult() != null && shortDataResp.OK()) {
                ShortDataResp.RadarData radarData = shortDataResp.radarData;
                if (radarData != null && radarData.percent != null) {
                    // The radar data is attached to the weather stored under this task's cityId,
                    // not detail's city, and saved with the location flag and street.
                    Weather weather = WeatherProvider.getInstance().getWeather(cityId);
                    if (weather != null && weather.mDetail != null) {
                        radarData.rcCode = shortDataResp.getCode();
                        weather.mDetail.mShortData = radarData;
                        saveWeather(weather);
                        resultFlag = true;
                    }
                } else {
                    Logger.warn("requestShortData", " requestShortData failed:" + ((radarData != null) ? "radarData.percent null" : "radarData null"));
                }
            } else {
                // Code 2 is recorded on the existing short data so its stored rcCode matches the
                // latest response, while the old radar data stays.
                if (shortDataResp.getResult() != null && shortDataResp.getCode() == 2) {
                    Weather weather = WeatherProvider.getInstance().getWeather(cityId);
                    if (weather != null && weather.mDetail != null && weather.mDetail.mShortData != null) {
                        weather.mDetail.mShortData.rcCode = shortDataResp.getCode();
                        saveWeather(weather);
                    }
                }
                Logger.warn("requestShortData", " requestShortData failed:" + ((shortDataResp.getResult() != null) ? shortDataResp.getDesc() : "rc null"));
            }
        } catch (Exception e) {
            Logger.logException("requestShortData", e);
        }
        return resultFlag;
    }

    /**
     * A pool thread keeps the Looper that an earlier location task quit, and loop() returns at once
     * on it; so each task locates on a thread of its own while the calling thread waits.
     */
    @Override
    public void execute() {
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        }, null);
        new Thread(task, "LocationUpdateTask").start();
        try {
            task.get();
        } catch (ExecutionException e) {
            // A failure inside locate reaches the caller as an unchecked exception carrying the
            // original cause.
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            // The interrupt flag is restored and execute returns without waiting further, while
            // the location thread keeps running.
            Thread.currentThread().interrupt();
        }
    }

    private void locate() {
        // The new thread from execute has no Looper yet, so one is prepared for loop() below.
        if (Looper.myLooper() == null)
            Looper.prepare();
        final UpdateState updateState = new UpdateState();
        checkDeviceRegistered(updateState);
        // State 4 is reported and ends the task before any location work or loop.
        if (updateState.state == 4) {
            notifyListener(updateState);
            return;
        }
        // When LocationProvider says no new fix is needed, its last location is reused and handled
        // on this thread; if it has none, a fresh location is requested as usual.
        if (!LocationProvider.needLocate(WeatherProvider.getContext(), MJLocationSource.MOJI_LOCATION)) {
            MJLocation cachedLocation = LocationProvider.getLastLocation(WeatherProvider.getContext(), MJLocationSource.MOJI_LOCATION);
            if (cachedLocation != null) {
                location = cachedLocation;
                //使用缓存定位
                handleLocation(location);
                Logger.info(TAG, " no need to locate for just located, return cached location");
                return;
            } else {
                startLocationUpdate();
            }
        } else {
            startLocationUpdate();
        }
        // Blocks this thread until quitLooper ends its loop, which lets execute's wait return.
        Looper.loop();
    }

    /**
     * Tries server URL indexes in order through fetchWeather, with one attempt counter shared by
     * all URLs, so three retries in total end the whole loop. Example with two URLs: state 6 three
     * times on URL 0 sleeps 5 s after each, leaves count at 3 and ends with state 1 without ever
     * trying URL 1.
     */
    @Override
    protected void retryUpdate(int requestCityId, UpdateState updateState) {
        restart:
        while (true) {
            int i = 0;
            int count = 0;
            while (i < SERVER_URL_COUNT && count < 3) {
                fetchWeather(requestCityId, updateState, i);
                int state = updateState.state;
                // State 1 moves on to the next URL without counting an attempt.
                if (state != 1) {
                    // State 6 waits 5 s and retries the same URL, since i is unchanged.
                    if (state == 6) {
                        count++;
                        try {
                            Thread.sleep(5000L);
                        } catch (Exception e) {
                        }
                        continue;
                    }
                    if (isSuccess(updateState)) {
                        // A short flag that appears only in the fetched weather triggers one full
                        // restart with fresh counters; hasShort is then true, so it cannot restart
                        // again.
                        if (!hasShort &&
                                WeatherProvider.getInstance().getWeather(cityId).mDetail.mHasShort != 0) {
                            Logger.debug("tonglei", "doUpdateWeather: re request data with short");
                            //重新请求一次
                            hasShort = true;
                            continue restart;
                        }
                        return;
                    }
                    // Other failures stay on the same URL while hasShort is set, up to 3 tries;
                    // otherwise they move on.
                    if (hasShort) {
                        count++;
                        continue;
                    }
                }
                i++;
            }
            // Running out of URLs or attempts reports state 1, overwriting whatever the last
            // attempt left.
            updateState.state = 1;
            return;
        }

    }

    /**
     * Ignores cityId and builds the request from the current location: longitude before latitude,
     * then address, GSM LAC and CID, and CDMA coordinates.
     */
    @Override
    protected CityWeather2Request buildRequest(int cityId, int urlIndex) {
        return new CityWeather2Request(SERVER_URLS[urlIndex],
                location.getLongitude(), location.getLatitude(), location.getAddress(),
                location.getGsmLAC(), location.getGsmCID(), location.getCDMALAT(), location.getCDMALNG());
    }

    @Override
    protected void finalize() throws Throwable {
        disconnectClient();
        super.finalize();
    }

    /**
     * Every save through this task, including radar data saves, marks the weather as the location
     * weather and stamps the current street.
     */
    @Override
    protected void saveWeather(Weather weather) {
        weather.setIsLocation(true);
        weather.mDetail.mStreetName = street;
        super.saveWeather(weather);
    }

    /*****************GOOGLE API CALLBACK***********************************************/
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(3 * 60 * 1000L);
        locationRequest.setFastestInterval(3 * 60 * 1000L);
        locationRequest.setMaxWaitTime(15 * 1000L);
        locationRequest.setNumUpdates(1);

        //自Android6.0，必须确保权限已经获取
        if (ContextCompat.checkSelfPermission(AppDelegate.getAppContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(AppDelegate.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Reached only when both fine and coarse permissions are denied; either one alone lets
            // location continue.
            ToastHelper.showToast(com.dradenix.weatherprovider.R.string.need_location_permission);
            disconnectClient();
            notifyFailure();
            return;
        }

        Location cachedLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // 195 seconds is 3 min 15 s, just over the 3 min request interval set above.
        if (cachedLocation != null && System.currentTimeMillis() - cachedLocation.getTime() < 195 * 1000L) {
            //使用GMS缓存定位
            if (shortPending) {
                startShortLocate(new MJLocation(cachedLocation));
                shortPending = false;
            } else {
                startLocate(new MJLocation(cachedLocation));
            }

            // The client is disconnected here because the cached fix replaces any live update
            // request.
            disconnectClient();
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationApi, null).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.getStatus().isSuccess()) {
                    Logger.debug(TAG, "--------Google play Successfully requested location updates");
                } else {
                    Logger.error(TAG, "--------Google play Failed in requesting location updates, status code: " +
                            status.getStatus().getStatusCode() + ", message: " + status.getStatus().getStatusMessage());
                    notifyFailure();
                    disconnectClient();
                }
            }
        });
    }

    /**
     * A failed or suspended connection is handled like a location failure: state 2 is reported,
     * the loop ends and the client is released.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.debug(TAG, "--------Google play onConnectionFailed " + connectionResult);
        notifyFailure();
        disconnectClient();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.debug(TAG, "--------Google play onConnectionSuspended");
        notifyFailure();
        disconnectClient();
    }

    private static void reportCoordinates(final double latitude, final double longitude) {
    }

}
