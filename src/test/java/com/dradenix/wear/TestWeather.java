package com.dradenix.wear;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.ClickFilter;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.lang.reflect.Field;

/**
 * Test helper of the screens: a saved area, a city's weather fetched from the replacement server, and
 * the click filter let open.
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

    /** ClickFilter keeps its last click across tests, while the clock starts again with each test. */
    public static void resetClickFilter() throws ReflectiveOperationException {
        Field lastClick = ClickFilter.class.getDeclaredField("sLastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -500L);
    }
}
