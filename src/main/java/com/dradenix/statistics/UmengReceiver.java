/*
 * Passes only the tag name and the value to MobclickAgent under the app context; the duration and
 * properties go nowhere.
 */
package com.dradenix.statistics;

import com.dradenix.tool.AppDelegate;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Hands the event to the analytics agent.
 */
public class UmengReceiver extends EventReceiver {
    @Override
    public void onEvent(EVENT_TAG tag, String value, long duration, JSONObject properties) {
        MobclickAgent.onEvent(AppDelegate.getAppContext(), tag.name(), value);
    }
}
