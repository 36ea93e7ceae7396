/*
 * Refreshes one given city's weather: when checkDeviceRegistered leaves state 4 it reports that
 * state to the listener and stops, otherwise it runs the inherited update(cityId).
 */
package com.dradenix.weatherprovider.update;

/**
 * 从缓存数据更新天气数据；
 */
public class CacheUpdateTask extends BaseUpdateTask implements UpdateTask {

    CacheUpdateTask(UpdateCallback listener, int cityId, int updateWeatherType) {
        super(listener, updateWeatherType);
        this.cityId = cityId;
    }

    @Override
    public void execute() {
        UpdateState updateState = new UpdateState();
        checkDeviceRegistered(updateState);
        if (updateState.state == 4) {
            notifyListener(updateState);
            return;
        }
        update(cityId);
    }
}
