/*
 * Groups a province's id and name with its city names; logInfo writes the id, the name, the number
 * of cities and then each city name to the error log between two divider lines.
 */
package com.dradenix.areamanagement.entity;

import com.dradenix.tool.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceCityInfo implements Serializable {

    private static final String TAG = ProvinceCityInfo.class.getSimpleName();

    public int provinceId;
    public String provinceName;
    public ArrayList<String> cities;

    public void logInfo() {
        Logger.error(TAG, "---------------------------------------------");
        Logger.error(TAG, provinceId + "");
        Logger.error(TAG, provinceName + "");
        // cities must be set before calling, or size() fails.
        Logger.error(TAG, "城市个数：" + cities.size());
        for (String name : cities) {
            Logger.error(TAG, name + "");
        }
        Logger.error(TAG, "---------------------------------------------");
    }
}
