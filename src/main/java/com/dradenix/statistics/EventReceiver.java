package com.dradenix.statistics;

import org.json.JSONObject;

/**
 * One destination of statistics events (see EVENT_RECEIVER).
 */
public abstract class EventReceiver {
    /**
     * @param value      the event's value, or null
     * @param duration   milliseconds, or 0
     * @param properties the event's properties, or null
     */
    public abstract void onEvent(EVENT_TAG tag, String value, long duration, JSONObject properties);
}
