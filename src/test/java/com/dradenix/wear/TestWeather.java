package com.dradenix.wear;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

/**
 * Test helper of the screens: a saved area, and a city's weather fetched from the replacement server.
 */
public final class TestWeather {

    public static AreaInfo area(int cityId, String name) {
        AreaInfo info = new AreaInfo();
        info.cityId = cityId;
        info.cityName = name;
        return info;
    }

    public static Weather fetch(int cityId) throws InterruptedException {
        WeatherUpdater.lastUpdateTimes.remove(cityId);
        WeatherProvider.getInstance().setWeatherNeedForceUpdate(cityId);
        WeatherProvider.getInstance().refreshWeather(cityId);
        TestServer.await(() -> {
            Weather weather = WeatherProvider.getInstance().getWeather(cityId);
            return weather != null && !weather.isForceUpdate();
        });
        return WeatherProvider.getInstance().getWeather(cityId);
    }
}
