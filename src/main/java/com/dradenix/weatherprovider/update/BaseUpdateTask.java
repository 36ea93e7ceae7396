/*
 * Fetches one city's weather synchronously, parses the protobuf reply, stores it in
 * WeatherProvider and reports the outcome to an UpdateCallback. update drives updateWithFallback,
 * which runs retryUpdate over SERVER_URLS and falls back to a CDN URL only if that did not end in
 * state 0. Every step reads and writes the same UpdateState.state code, so later steps decide from
 * what earlier ones left there. Requests go out under the cityId argument, while storage and
 * callbacks use the cityId field.
 */
package com.dradenix.weatherprovider.update;

import com.dradenix.http.CommonParams;
import com.dradenix.http.register.DeviceIDManager;
import com.dradenix.http.weather2.CityWeather2Request;
import com.dradenix.http.weather2.Weather2Request;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.ResultCallback;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.log.Logger;
import com.dradenix.weather.bean.protobuf.MojiWeather;
import com.dradenix.weatherprovider.converter.WeatherConverter;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseUpdateTask {
    private static final String TAG = "BaseUpdateTask";
    /**
     * retryUpdate walks these by index, so adding entries adds fallback servers tried in order
     * before the CDN.
     */
    protected static final String[] SERVER_URLS = {"http://api.weather-service.example/data/detail"};
    protected static final int SERVER_URL_COUNT = SERVER_URLS.length;
    protected UpdateCallback listener;
    /**
     * Key for WeatherProvider reads and writes and for listener callbacks; the value -99 is
     * treated as a location city, which suppresses callbacks in update.
     */
    protected int cityId;

    /**
     * Only the listener is kept; updateWeatherType is not stored and the cityId field is not set
     * here.
     */
    BaseUpdateTask(final UpdateCallback listener, int updateWeatherType) {
        this.listener = listener;
    }

    /**
     * Last-resort fetch; a negative id or state 11 left by retryUpdate sets state 1 without
     * sending any request.
     */
    private void updateFromCdn(int cityId, final UpdateState updateState) {
        InputStream isCdn = null;
        if (updateState == null) {
            return;
        }
        // state 11: the server kept asking for retries, the CDN is skipped
        if (cityId < 0 || updateState.state == 11) {
            updateState.state = 1;
            return;
        }

        // The CDN path is keyed by device id, city id and the avatar id.
        String urlCdn = "https://cdn.weather-service.example/pb/" + CommonParams.getIdentifier() + "/" + cityId + "_" + CommonParams.getAvatarId() + ".xml";
        try {
            // Failure is reported two ways, through onFailure or a null return, and both end in
            // state 1.
            isCdn = new Weather2Request(urlCdn).executeSync(new ResultCallback<InputStream>() {
                @Override
                protected void onSuccess(InputStream object) {
                }

                @Override
                protected void onFailure(MJException e) {
                    updateState.state = 1;
                }
            });
            if (isCdn == null) {
                updateState.state = 1;
                return;
            }
            // parseStream also closes the stream, so the close in the finally block below is a
            // second close on it.
            parseStream(isCdn, updateState, cityId);
        } catch (Exception e) {
            e.printStackTrace();
            updateState.state = 1;
        } finally {
            try {
                if (isCdn != null) {
                    isCdn.close();
                }
            } catch (Exception e) {
                Logger.d(TAG, e);
            }
        }
    }

    /**
     * A thrown exception from retryUpdate is treated like a failed attempt, so the CDN is still
     * tried.
     */
    private void updateWithFallback(int cityId, UpdateState updateState) {
        try {
            retryUpdate(cityId, updateState);
            if (isSuccess(updateState)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateState.state = 1;
        }
        Logger.i(TAG, "updateWeather: try cdn");
        updateFromCdn(cityId, updateState);
        Logger.i(TAG, "updateWeather: cdn finish");
    }

    /**
     * Performs one request against SERVER_URLS[urlIndex] and leaves the result in
     * updateState.state for retryUpdate to branch on.
     */
    protected void fetchWeather(final int cityId, final UpdateState updateState, int urlIndex) {
        InputStream inputStream = null;
        try {
            CityWeather2Request cityWeather2Request = this.buildRequest(cityId, urlIndex);
            inputStream = cityWeather2Request.executeSync(new ResultCallback<InputStream>() {
                @Override
                protected void onSuccess(InputStream object) {
                }

                @Override
                protected void onFailure(MJException e) {
                    updateState.state = 1;
                }
            });
            if (inputStream == null) {
                updateState.state = 1;
                return;
            }
            parseStream(inputStream, updateState, cityId);
        } catch (Exception e) {
            e.printStackTrace();
            updateState.state = 1;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.d(TAG, e);
            }
        }
    }

    /**
     * Trace with one URL: three replies of state 6 raise retry_count to 3 with n still 0, the loop
     * ends and state becomes 11; one reply of state 1 raises n to 1 and the result is state 1.
     */
    protected void retryUpdate(int cityId, UpdateState updateState) {

        int n = 0;
        int retry_count = 0;
        while (n < SERVER_URL_COUNT && retry_count < 3) {
            Logger.i(TAG, "doUpdateWeather time : " + n);
            this.fetchWeather(cityId, updateState, n);
            switch (updateState.state) {
                case 0: {
                    return;
                }
                // state 6: the server asked for a retry
                case 6: {
                    ++retry_count;
                    Logger.i("weatherdev", "need retry");
                    try {
                        Thread.sleep(5000L);
                    } catch (Exception ignored) {
                    }
                    break;
                }
                default: {
                    if (this.isSuccess(updateState)) {
                        return;
                    }
                    ++n;
                }
            }
        }

        // Only retries used up on a retry request yield 11; every other exit without success
        // becomes 1, which overwrites codes such as 5.
        if (retry_count >= 3 && updateState.state == 6) {
            updateState.state = 11;
        } else {
            updateState.state = 1;
        }
    }

    /**
     * Reports a non-success state, keyed by the cityId field.
     */
    protected void notifyListener(UpdateState updateState) {
        if (this.listener != null) {
            this.listener.onUpdateState(this.cityId, updateState);
        }
    }

    /**
     * urlIndex indexes SERVER_URLS and must be below SERVER_URL_COUNT; the request always carries
     * exactly one city.
     */
    protected CityWeather2Request buildRequest(int cityId, int urlIndex) {

        List<AreaInfo> areaInfos = new ArrayList<>();
        AreaInfo info = new AreaInfo();
        info.cityId = cityId;
        areaInfos.add(info);
        return new CityWeather2Request(SERVER_URLS[urlIndex], areaInfos);
    }

    protected boolean isSuccess(UpdateState updateState) {
        return updateState.state == 0;
    }

    /**
     * Succeeds only when the reply code is 0 and there is exactly one detail; zero or several
     * details give state 1.
     */
    protected void parseStream(InputStream stream, UpdateState updateState, int requestCityId) {
        if (stream == null) {
            updateState.state = 1;
        } else {
            try {
                MojiWeather.Weather response = MojiWeather.Weather.parseFrom(stream);
                if (response.getCode() != 0) {
                    updateState.state = 1;
                    return;
                }

                int detailCount = response.getDetailCount();
                if (detailCount == 1) {
                    for (int i = 0; i < detailCount; ++i) {
                        MojiWeather.Weather.Detail detail = response.getDetail(i);
                        if (detail != null) {
                            // A retry flag of 1 sets state 6 and nothing is stored for this reply.
                            if (detail.getRetry() == 1) {
                                updateState.state = 6;
                            } else {
                                updateState.time = detail.getCityId();
                                // Looked up before conversion so new data can be merged into an
                                // existing entry rather than replacing it; with no cached entry
                                // the parsed object is saved as is.
                                Weather cached = WeatherProvider.getInstance().getWeather(this.cityId);
                                Weather parsed = new Weather();
                                // -99 marks the location city, and the converter is told so.
                                boolean isLocation = this.cityId == -99;
                                if (WeatherConverter.convert(response, parsed, i, isLocation)) {
                                    updateState.state = 0;
                                    if (cached == null) {
                                        this.saveWeather(parsed);
                                    } else {
                                        cached.merge(parsed);
                                        this.saveWeather(cached);
                                    }
                                } else {
                                    // State 5 means the reply parsed but could not be converted,
                                    // and nothing was saved.
                                    updateState.state = 5;
                                }
                            }
                        }
                    }

                    return;
                }

                updateState.state = 1;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.d(TAG, e);
                }

            }

        }
    }

    /**
     * Registration is attempted only when the device is not registered yet; state 4 is set only if
     * that attempt fails, otherwise state is left as it was.
     */
    protected void checkDeviceRegistered(UpdateState updateState) {
        DeviceIDManager manager = DeviceIDManager.INSTANCE;

        if (!manager.isRegistered() && !manager.register()) {
            updateState.state = 4;
            Logger.e(TAG, "register server response not valid register fail ");
        }

    }

    /**
     * Stored under the cityId field, which notifyWeatherUpdated reads back.
     */
    protected void saveWeather(Weather weather) {
        WeatherProvider.getInstance().setWeather(this.cityId, weather);
    }

    /**
     * Sends the stored copy, which after a merge includes older cached fields.
     */
    protected void notifyWeatherUpdated() {
        if (this.listener != null) {
            this.listener.onWeatherReady(this.cityId, WeatherProvider.getInstance().getWeather(this.cityId));
        }

    }

    /**
     * Each call starts from a fresh UpdateState, so no code carries over from an earlier update.
     */
    protected UpdateState update(int cityId) {
        Logger.i("weatherdev", "update: " + cityId);
        UpdateState updateState = new UpdateState();

        try {
            updateWithFallback(cityId, updateState);
        } catch (Exception e) {
            e.printStackTrace();
            updateState.state = 1;
        }

        // Location updates return the state to the caller with no callback at all.
        if (this.cityId == -99) {
            return updateState;
        } else {
            // Success is reported through onWeatherReady, any other state through onUpdateState.
            if (this.isSuccess(updateState)) {
                this.notifyWeatherUpdated();
            } else {
                this.notifyListener(updateState);
            }
            return updateState;
        }
    }
}
