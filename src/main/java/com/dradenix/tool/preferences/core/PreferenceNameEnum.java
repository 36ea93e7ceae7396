package com.dradenix.tool.preferences.core;

/**
 * Names of the SharedPreferences files.
 */
public enum PreferenceNameEnum {
    DEFAULT,
    DEFAULT_PROCESS_SAFE,
    ACCOUNT_INFO,
    WEATHER_BG_PREFER
}
