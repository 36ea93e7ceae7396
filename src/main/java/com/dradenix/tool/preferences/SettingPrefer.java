/*
 * Reads and writes the auto-refresh settings in the private file "setting_prefer", under the
 * KeyConstant names. The defaults in each getter apply while a key is absent.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreference;
import com.dradenix.tool.preferences.core.PreferenceKey;

/**
 * 自动刷新设置：开关、刷新间隔和每天刷新的时段（"HH:mm"）
 */
public class SettingPrefer extends BasePreference {

    /**
     * A new instance each time, so that it reads through the current application context.
     */
    public static SettingPrefer getInstance() {
        return new SettingPrefer();
    }

    private SettingPrefer() {
        // A null context makes AbstractPreference fall back to AppDelegate's app context, so that
        // context must be set before getInstance is called.
        super(null);
    }

    @Override
    public String getPreferenceName() {
        return "setting_prefer";
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }

    public boolean isAutoUpdate() {
        return getBoolean(KeyConstant.AUTO_UPDATE, true);
    }

    public void setAutoUpdate(boolean autoUpdate) {
        putValue(KeyConstant.AUTO_UPDATE, autoUpdate);
    }

    public void setUpdateInterval(float hours) {
        // The float is boxed to Float, so putObject stores it with putFloat and getFloat can read
        // it back. A value stored under another type would make getFloat throw ClassCastException.
        putValue(KeyConstant.UPDATE_INTERVAL, hours);
    }

    /**
     * Hours between the refreshes inside the daily window; five minutes when none is set.
     */
    public float getUpdateInterval() {
        // 5 / 60f is about 0.0833 hours, which is five minutes. The f makes this a float division;
        // 5 / 60 in ints would give 0.
        return getFloat(KeyConstant.UPDATE_INTERVAL, 5 / 60f);
    }

    public String getAutoUpdateStartTime() {
        return getString(KeyConstant.AUTO_UPDATE_START_TIME, "07:00");
    }

    public String getAutoUpdateEndTime() {
        return getString(KeyConstant.AUTO_UPDATE_END_TIME, "22:00");
    }

    public enum KeyConstant implements PreferenceKey {
        AUTO_UPDATE,
        UPDATE_INTERVAL,
        AUTO_UPDATE_START_TIME,
        AUTO_UPDATE_END_TIME
    }
}
