/*
 * Receives a city's updated weather, or the state of its update attempt.
 */
package com.dradenix.weatherprovider.update;

import com.dradenix.weatherprovider.data.Weather;

public interface UpdateCallback {
    void onWeatherReady(int cityId, Weather weather);

    void onUpdateState(int cityId, UpdateState updateState);
}
