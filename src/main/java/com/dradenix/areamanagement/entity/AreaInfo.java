/*
 * Holds one saved area as a serializable record whose fields follow the table_city columns, plus
 * isFootStep, position and isDelete, which have no column there. getCacheKey gives every located
 * area the same key, -99, and any other area its cityId.
 */
package com.dradenix.areamanagement.entity;

import java.io.Serializable;

public class AreaInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final int CACHE_KEY = -99;
    public int id;
    public int city_index = -1;
    public int cityId;
    public String cityName;
    public String streetName;
    public String timestamp;
    public boolean isLocation;
    public boolean isFootStep;
    public int position;

    public boolean isDelete;

    /**
     * getCacheKey(101, true) gives -99 and getCacheKey(101, false) gives 101, so all located
     * entries share one cache slot.
     */
    public static int getCacheKey(int cityId, boolean isLocation) {
        return isLocation ? CACHE_KEY : cityId;
    }

    public int getCacheKey() {
        return getCacheKey(cityId, isLocation);
    }

    @Override
    public String toString() {
        return "AreaInfo{" +
                "city_index=" + city_index +
                ", id=" + id +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", isLocation=" + isLocation +
                ", streetName='" + streetName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
