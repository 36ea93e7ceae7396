package com.dradenix.weatherprovider.event;

/**
 * State of a city's weather update, posted in CityStateEvent.
 */
public enum CITY_STATE {
    UPDATE, SUCCESS, FAIL, LOCATION_FAIL, PERMISSION_FAIL, NO_NET
}
