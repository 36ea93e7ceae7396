package com.dradenix.statistics;

import android.util.Log;

import org.json.JSONObject;

/**
 * One destination of statistics events (see EVENT_RECEIVER). The services that are not rebuilt
 * keep this form: the event becomes a log line under the receiver's class name.
 */
public abstract class EventReceiver {
    /**
     * @param value      the event's value, or null
     * @param duration   milliseconds, or 0
     * @param properties the event's properties, or null
     */
    public void onEvent(EVENT_TAG tag, String value, long duration, JSONObject properties) {
        Log.i(getClass().getSimpleName(), tag.name() + " value=" + value + " duration=" + duration + " properties=" + properties);
    }
}
