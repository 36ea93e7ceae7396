/*
 * Sends each statistics event to every receiver listed in its EVENT_TAG's mNodes. Each receiver
 * class is built once through its no-argument constructor and kept in mReceivers. The public entry
 * points differ only in which arguments they fill in. All of them go through dispatch, which drops
 * every event until startReport has been called.
 */
package com.dradenix.statistics;

import com.dradenix.tool.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Routes each event to the receivers its EVENT_TAG names. Events are dropped until the report is
 * started (after the user has granted the statement).
 */
public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static final StatisticsManager sInstance = new StatisticsManager();

    private final Map<Class<? extends EventReceiver>, EventReceiver> mReceivers = new HashMap<>();
    /**
     * volatile, so a startReport call on one thread is seen by dispatch on another. It is never
     * set back to false.
     */
    private volatile boolean mStarted;

    public static StatisticsManager getInstance() {
        return sInstance;
    }

    public void startReport() {
        mStarted = true;
    }

    public void onEvent(EVENT_TAG tag) {
        dispatch(tag, null, 0, null);
    }

    public void onEvent(EVENT_TAG tag, String value, JSONObject properties) {
        dispatch(tag, value, 0, properties);
    }

    public void onEventWithDuration(EVENT_TAG tag, String value, long duration, JSONObject properties) {
        dispatch(tag, value, duration, properties);
    }

    public void onEventWithParams(EVENT_TAG tag, String value, JSONObject properties) {
        dispatch(tag, value, 0, properties);
    }

    /**
     * synchronized guards the HashMap cache, so no receiver class is built twice. If building or
     * calling a receiver throws, the error is logged and the loop moves on to the next node. A
     * receiver that failed to build is not cached, so it is tried again on the next event.
     */
    private synchronized void dispatch(EVENT_TAG tag, String value, long duration, JSONObject properties) {
        if (!mStarted) {
            return;
        }
        for (EVENT_RECEIVER node : tag.mNodes) {
            EventReceiver receiver = mReceivers.get(node.mReceiverClz);
            try {
                if (receiver == null) {
                    receiver = node.mReceiverClz.newInstance();
                    mReceivers.put(node.mReceiverClz, receiver);
                }
                receiver.onEvent(tag, value, duration, properties);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }
}
