/*
 * Weather-background preferences kept in a private file whose name comes from
 * WEATHER_BG_PREFER.name(). Each setter writes one value through putValue under its own
 * KeyConstant: boolean flags for the ad background, the scene preview, the default-background
 * switch, the weather tab and animation, plus one string MD5.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreference;
import com.dradenix.tool.preferences.core.PreferenceKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class WeatherBGPrefer extends BasePreference {

    @Override
    public String getPreferenceName() {
        // name() always yields the exact constant name, while AccountPrefer uses toString(), which
        // an enum may override.
        return PreferenceNameEnum.WEATHER_BG_PREFER.name();
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }

    public void saveIsNeedAdBg(boolean isNeedAdBg) {
        putValue(KeyConstant.IS_NEED_AD_BG, isNeedAdBg);
    }

    public void saveIsScenePreview(boolean isPreview) {
        putValue(KeyConstant.IS_PREVIEW_ACTIVITY, isPreview);
    }

    public void setDefaultBgSwitch(boolean isSwitch) {
        putValue(KeyConstant.AD_WEATHER_BG_SWITCH, isSwitch);
    }

    public void setIsTabWeather(boolean isTabWeather) {
        putValue(KeyConstant.IS_TAB_WEATHER, isTabWeather);
    }

    public void saveAnimSwitchState(boolean isEnable) {
        putValue(KeyConstant.PREF_ANIMATION_ENABLE, isEnable);
    }

    public void saveWeatherBgDefaultMd5(String md5) {
        putValue(KeyConstant.WEATHER_BG_DEFAULT_MD5, md5);
    }

    protected WeatherBGPrefer() {
        super(null);
    }

    /**
     * Public, so these keys can be referenced outside this class.
     */
    public enum KeyConstant implements PreferenceKey {
        IS_NEED_AD_BG,
        IS_PREVIEW_ACTIVITY,
        AD_WEATHER_BG_SWITCH,
        WEATHER_BG_AD_RELATION,
        IS_TAB_WEATHER,
        PREF_ANIMATION_ENABLE,
        WEATHER_BG_DEFAULT_MD5;
    }
}
