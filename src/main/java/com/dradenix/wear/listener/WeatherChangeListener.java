package com.dradenix.wear.listener;

import com.dradenix.weatherprovider.data.Weather;

/**
 * Told the weather of the current column whenever the pager adapter reads it; it may be null.
 */
public interface WeatherChangeListener {
    void onWeatherChange(Weather weather);
}
