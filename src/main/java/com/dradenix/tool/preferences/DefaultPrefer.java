/*
 * Typed getters and setters over a private preference store named by PreferenceNameEnum.DEFAULT,
 * opened with the application context from AppDelegate. Each accessor maps one KeyConstant to a
 * write or to a read with a fixed default. The HTTPS-domain methods combine a per-install random
 * number with a stored percentage to reach a yes/no decision.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.AbstractPreference;
import com.dradenix.tool.preferences.core.PreferenceKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

import java.util.Random;

public class DefaultPrefer extends AbstractPreference {
    public DefaultPrefer() {
        super(AppDelegate.getAppContext());
    }

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.DEFAULT.toString();
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * Keys for this store; several, such as TEST or WEATHER_BG_INDEX, have no accessor in this
     * class.
     */
    public enum KeyConstant implements PreferenceKey {
        TEST,
        AVATAR_NAME,
        AVATAR_ID,
        VERSION_CODE,
        AVATAR_TYPE,
        AVATAR_AD_SHOW_TIME,
        TEMP_KEY_IS_FIRST_RUN,
        WEATHER_BG_INDEX,
        WEATHER_BG_SOURCE_ITEM,
        TAB_HEIGHT,
        WINDOW_INTERVAL,
        VOICE_ID,
        IS_V5_TO_V6,
        IS_UPGRADE_USER_DB_SUCCESS_FROM_V5_TO_V6,
        MIUI_VERSION,
        SKIN_IS_NEED_RECOVER,
        HAS_SMARTBAR,
        USER_UUID,
        STATEMENT_USER_GRANT,
        DOMAIN_HTTPS_PERCENT,
        DOMAIN_HTTPS,
        HAS_SHOW_GPRS_DIALOG,
        SETTING_MODE,
        COUNTRY_MODE


    }

    public int getSettingMode() {
        return this.getInt(DefaultPrefer.KeyConstant.SETTING_MODE, 0);
    }

    /** 1 when the user picked a country (ProcessPrefer.getSelectedCountry). */
    public int getCountryMode() {
        return this.getInt(DefaultPrefer.KeyConstant.COUNTRY_MODE, 0);
    }

    public int getAvatarId() {
        // Falls back to avatar id 8 when nothing has been stored.
        return this.getInt(DefaultPrefer.KeyConstant.AVATAR_ID, 8);
    }

    private int getDomainHttpsPercent() {
        return this.getInt(DefaultPrefer.KeyConstant.DOMAIN_HTTPS_PERCENT, 0);
    }

    public int getDomainHttps() {
        // -999 marks that no random value has been drawn yet; isDomainHttpsAllowed checks for
        // exactly this value.
        return this.getInt(DefaultPrefer.KeyConstant.DOMAIN_HTTPS, -999);
    }

    public int getVoiceId() {
        return this.getInt(DefaultPrefer.KeyConstant.VOICE_ID, 1);
    }

    /**
     * Returns true when this install's stored value in 1..99 is below the stored percentage.
     * Example: percentage 30 lets values 1..29 pass, 29 of the 99 possible values. With the
     * default percentage 0 the result is always false, and with 100 it is always true.
     */
    public boolean isDomainHttpsAllowed() {
        int v = this.getDomainHttps();
        // on first use, store a random value in 1..99 for this install
        if (v == -999) {
            // nextInt(99) yields 0..98, so adding 1 gives 1..99; the value is saved so later calls
            // reuse it instead of drawing again.
            v = (new Random()).nextInt(99) + 1;
            this.setDomainHttpsRandom(v);
        }
        int ps = this.getDomainHttpsPercent();
        return v < ps;

    }

    public void saveUUID(String uuid) {
        this.putString(DefaultPrefer.KeyConstant.USER_UUID, uuid);
    }

    public void setAvatarId(int id) {
        this.putInt(DefaultPrefer.KeyConstant.AVATAR_ID, id);
    }

    public void setAvatarName(String name) {
        this.putString(DefaultPrefer.KeyConstant.AVATAR_NAME, name);
    }

    public void setDomainHttpsPercent(int value) {
        this.putInt(DefaultPrefer.KeyConstant.DOMAIN_HTTPS_PERCENT, value);
    }

    /**
     * Writes the key that getDomainHttps reads; storing -999 makes the next isDomainHttpsAllowed
     * call draw a fresh value.
     */
    public void setDomainHttpsRandom(int random) {
        this.putInt(DefaultPrefer.KeyConstant.DOMAIN_HTTPS, random);
    }

    public void setHasSmartBar(boolean isHasSmartBar) {
        this.putBoolean(DefaultPrefer.KeyConstant.HAS_SMARTBAR, isHasSmartBar);
    }

    public void setIsUpgradeUserDbSuccess(boolean isUgraderSuccess) {
        this.putBoolean(DefaultPrefer.KeyConstant.IS_UPGRADE_USER_DB_SUCCESS_FROM_V5_TO_V6, isUgraderSuccess);
    }

    public void setIsV5ToV6(boolean isV5ToV6) {
        this.putBoolean(DefaultPrefer.KeyConstant.IS_V5_TO_V6, isV5ToV6);
    }

    public void setMiuiVersion(String miuiVersion) {
        this.putString(DefaultPrefer.KeyConstant.MIUI_VERSION, miuiVersion);
    }

    public void setTabHeight(int height) {
        this.putInt(DefaultPrefer.KeyConstant.TAB_HEIGHT, height);
    }

    public void setVoiceId(int id) {
        this.putInt(DefaultPrefer.KeyConstant.VOICE_ID, id);
    }

    public void setWindowInterval(long time) {
        this.putLong(DefaultPrefer.KeyConstant.WINDOW_INTERVAL, time);
    }
}
