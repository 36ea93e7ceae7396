package com.dradenix.weatherprovider.event;

/**
 * Posted on EventBus when a city's weather update starts and when it ends.
 */
public class CityStateEvent {
    public final int cityId;
    public final CITY_STATE cityState;

    public CityStateEvent(int cityId, CITY_STATE cityState) {
        this.cityId = cityId;
        this.cityState = cityState;
    }
}
