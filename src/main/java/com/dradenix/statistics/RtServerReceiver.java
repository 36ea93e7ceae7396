package com.dradenix.statistics;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stands in for the RtServer statistics service, which is not rebuilt: the event becomes a log line.
 */
public class RtServerReceiver extends EventReceiver {
    @Override
    public void onEvent(EVENT_TAG tag, String value, long duration, JSONObject properties) {
        Log.i("RtServerReceiver", tag.name() + " value=" + value + " duration=" + duration + " properties=" + properties);
    }
}
