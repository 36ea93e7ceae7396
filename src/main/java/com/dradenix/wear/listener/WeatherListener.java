package com.dradenix.wear.listener;

import com.dradenix.weatherprovider.data.Weather;

/**
 * Told by a city page when its weather update has finished or failed; weather may be null.
 */
public interface WeatherListener {
    void onWeatherUpdateFinish(int cityId, Weather weather);

    void onWeatherUpdateFail(int cityId);
}
