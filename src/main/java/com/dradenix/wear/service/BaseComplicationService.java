package com.dradenix.wear.service;

import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;

import com.dradenix.areamanagement.AreaManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.UpdateCallback;
import com.dradenix.weatherprovider.update.UpdateState;
import com.dradenix.weatherprovider.update.WeatherUpdater;

/**
 * Base of the complication providers. An update request gives the cached weather of the first
 * saved city (or the located one, -99) at once: buildComplication when hasData passes, otherwise
 * buildEmptyComplication. When the network is up it also asks WeatherUpdater for new weather
 * (WeatherUpdater skips a fresh cache), and onWeatherUpdated gives the complication the result.
 */
public abstract class BaseComplicationService extends ComplicationProviderService {

    int currentCity = -99;
    private int dataType;
    private ComplicationManager manager;

    abstract ComplicationData buildComplication(int complicationId, int dataType, ComplicationManager manager, Weather weather);

    abstract ComplicationData buildEmptyComplication(int complicationId, int dataType, ComplicationManager manager, Weather weather);

    abstract boolean hasData(Weather weather);

    @Override
    public void onComplicationUpdate(final int complicationId, int dataType, ComplicationManager manager) {
        this.dataType = dataType;
        this.manager = manager;
        currentCity = AreaManager.getAllAreas(this).size() > 0 ? AreaManager.getAllAreas(this).get(0).cityId : -99;
        publish(complicationId, WeatherProvider.getInstance().getWeather(currentCity));
        if (DeviceTool.isNetworkAvailable()) {
            new WeatherUpdater().update(currentCity, new UpdateCallback() {
                @Override
                public void onWeatherReady(int cityId, Weather weather) {
                    onWeatherUpdated(complicationId, weather);
                }

                @Override
                public void onUpdateState(int cityId, UpdateState updateState) {
                }
            });
        }
    }

    public void onWeatherUpdated(int complicationId, Weather weather) {
        publish(complicationId, weather);
    }

    private void publish(int complicationId, Weather weather) {
        ComplicationData data = hasData(weather)
                ? buildComplication(complicationId, dataType, manager, weather)
                : buildEmptyComplication(complicationId, dataType, manager, weather);
        if (data != null) {
            manager.updateComplicationData(complicationId, data);
        } else {
            manager.noUpdateRequired(complicationId);
        }
    }
}
