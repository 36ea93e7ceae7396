/*
 * Keeps a process-wide cache of Weather per city id, held in a concurrent map and mirrored to one
 * serialized file per city in the app's files directory. On a memory miss getWeather falls back to
 * disk and keeps what it reads, while setWeather writes through to both. Disk errors are logged,
 * never thrown, so callers see null or an update that was not saved.
 */
package com.dradenix.weatherprovider.provider;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.Logger;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 天气数据的缓存：每个城市（定位城市为 -99）一份，保存在内存和应用的文件目录里
 */
public class WeatherProvider {
    private static final String TAG = "WeatherProvider";
    private static final WeatherProvider sInstance = new WeatherProvider();

    private final Map<Integer, Weather> mCache = new ConcurrentHashMap<>();

    public static WeatherProvider getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return AppDelegate.getAppContext();
    }

    /**
     * Null when the city has no weather, neither in memory nor on disk.
     */
    public Weather getWeather(int cityId) {
        Weather weather = mCache.get(cityId);
        if (weather == null) {
            // A failed or missing read is not cached, so the next call reads the disk again.
            weather = read(cityId);
            if (weather != null) {
                mCache.put(cityId, weather);
            }
        }
        return weather;
    }

    public void setWeather(int cityId, Weather weather) {
        weather.setForceUpdate(false);
        mCache.put(cityId, weather);
        // The memory copy is already replaced, so a failed write leaves memory and disk differing
        // until the next save.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(cityId)))) {
            out.writeObject(weather);
        } catch (Exception e) {
            Logger.e(TAG, "save weather failed " + e);
        }
    }

    /**
     * The next update of the city fetches even when its weather is fresh.
     */
    public void setWeatherNeedForceUpdate(int cityId) {
        Weather weather = getWeather(cityId);
        if (weather != null) {
            // Only the in-memory object is flagged and the file is not rewritten, so the flag is
            // lost if the process restarts before the next save.
            weather.setForceUpdate(true);
        }
    }

    /**
     * Must be called on a thread with a Looper.
     */
    public void refreshWeather(int cityId) {
        new WeatherUpdater().update(cityId, null);
    }

    private Weather read(int cityId) {
        File file = file(cityId);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Weather) in.readObject();
        } catch (Exception e) {
            Logger.e(TAG, "read weather failed " + e);
            return null;
        }
    }

    private File file(int cityId) {
        // For example, city 101 maps to weather_101 and the location entry to weather_-99.
        return new File(getContext().getFilesDir(), "weather_" + cityId);
    }
}
