/*
 * Notification setting preferences kept in a private file named setting_notification_prefer. The
 * key enum is public, so its constants can be referenced outside this class.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreference;
import com.dradenix.tool.preferences.core.PreferenceKey;

public class SettingNotificationPrefer extends BasePreference {

    @Override
    public String getPreferenceName() {
        return "setting_notification_prefer";
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }


    /**
     * Stores the int exactly as given under PREF_LAST_UP_TIME; no unit conversion happens here.
     */
    public void setLastUpTime(int time) {
        putValue(KeyConstant.PREF_LAST_UP_TIME, time);
    }


    /**
     * Protected, so only this package or subclasses can construct it.
     */
    protected SettingNotificationPrefer() {
        super(null);
    }

    public enum KeyConstant implements PreferenceKey {
        PREF_KEY_MN_NEW_MESSAGE,
        PREF_KEY_MN_RAIN_REMIND,
        PREF_KEY_MN_DISASTER_REMIND,
        PREF_KEY_MN_POLLUTION_REMIND,
        PREF_KEY_MN_MOVE_METEOROLOGICAL,
        PREF_KEY_MN_COMMENT,
        PREF_KEY_MN_FRIEND_UPDATE,
        PREF_KEY_MN_INFORMATION,
        PREF_KEY_MN_NOT_DISTURB,
        PREF_LAST_UP_TIME;


    }
}
