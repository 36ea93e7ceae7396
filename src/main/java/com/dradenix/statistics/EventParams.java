package com.dradenix.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParams {
    /** {"property1": values[0], "property2": values[1], ...}; null values are left out. */
    public static JSONObject getProperty(Object... values) {
        JSONObject property = new JSONObject();
        for (int i = 0; i < values.length; i++) {
            try {
                property.putOpt("property" + (i + 1), values[i]);
            } catch (JSONException e) {
                // a non-finite number: left out
            }
        }
        return property;
    }
}
