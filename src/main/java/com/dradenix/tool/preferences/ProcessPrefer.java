/*
 * Typed accessors over a private preference store named by
 * PreferenceNameEnum.DEFAULT_PROCESS_SAFE, built on BasePreference with the flag true. The public
 * KeyConstant names most settings. The private PrivateKey enum holds the fields of the current
 * area, which only setCurrentArea and getCurrentArea touch, so that area is written and read as a
 * unit. Language, voice language and unit getters layer fallbacks: a stored sentinel or the
 * automatic-unit flag defers to LanguageManager or to the unit enums' language-based choice.
 * Device identifiers are not stored but fetched from DeviceTool on each call.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.ClickFilter;
import com.dradenix.tool.DeviceTool;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.preferences.core.BasePreference;
import com.dradenix.tool.preferences.core.PreferenceKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;
import com.dradenix.tool.preferences.units.LanguageManager;
import com.dradenix.tool.preferences.units.UNIT_PRESSURE;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;

public final class ProcessPrefer extends BasePreference {
    /**
     * Uses the application context from AppDelegate; the second constructor accepts a context from
     * the caller.
     */
    public ProcessPrefer() {
        super(AppDelegate.getAppContext(), true);
    }

    public ProcessPrefer(Context context) {
        super(context, true);
    }

    /**
     * Public keys, one per stored value; a number of them have no accessor in this class.
     */
    public enum KeyConstant implements PreferenceKey {
        IMEI,
        UID,
        SNS_SESSION,
        CHANNEL,
        DEVELOP_CHANNEL,
        DEVELOP_SPLASH_TIME,
        DEVELOP_SPLASH_LOCAL,
        VERSION,
        Build,
        // current city index
        CURRENT_AREA_INDEX,
        // skin current
        SKIN_ID,

        // 24小时
        HOUR24,
        // 风力单位
        WIND_UNIT,
        // 竖屏背景
        AW_BACK,
        // 语言
        KEY_SETTING_CURRENT_LANGUAGE,
        KEY_SETTING_VOICE_LANGUAGE,
        // 设置温度单位
        KEY_UNIT_TEMPERATURE,
        // 设置气压单位
        KEY_UNIT_PRESSURE,
        // 设置风速单位
        KEY_UNIT_SPEED,
        // 设置公/英制
        KEY_UNIT,

        // 推送开关
        PUSH_SWITCH,

        // sns 的属性值
        SESSION_ID,
        SNS_ID,

        ACCESS_TOKEN,
        IS_VIP,

        USER_ID,
        UAID,
        UAID_REG_TIME,
        CLIENT_ID,
        MOBILE,
        NEED_DELETE,
        SHORT_DATA_UPDATE_STATUS,
        V5_CITY_OPERATED,

        KEY_START_UPDATE_TIME,
        KEY_END_UPDATE_TIME,
        KEY_UPDATE_INTERVAL,
        // 更新天气，信息流失败的时候记录当前失败的次数
        WEATHER_UPDATE_FAIL_TIME,

        // 用户是否已经滚动了
        USER_HAS_SCROLL,

        // 注册时间
        REG_TIME,
        // 用户拿push的时候的锁
        GET_PUSH_LOCK,

        // vip边框是否要下载
        VIP_FRAME_STATS,

        // vip边框的链接地址
        VIP_FRAME_URL,

        EGUAN_STATUS,

        // 服务器时间的时间戳
        SERVER_TIMESTAMP,

        //是否有发过图的标志
        COLLECTION_PIC_NEW,
        //收藏第一次是否成功
        COLLECTION_FIRST_SUCCESS,
        //城市信息流推荐城市文案过滤
        INTEREST_AREA_SHOW,

        //底层栏信息流间隔天数
        TABWEATHER_BOTTOM_FEED,
        //四合一信息流
        TABWEATHER_TOP_FEED,
        //自动更新策略控制
        AUTOUPDATE_USE_WIDGET,
        AUTOUPDATE_USE_NOTIFY,
        //皮肤商店是否是离线展示
        SKINSHOP_OFFLINE,
        // 屏蔽xp的开关
        DISABLE_XPOSED,
        IS_ACTIVITY_STOP,
        // 是否需要询问权限
        NEED_ASK_PERMISSION,
        SELECTED_COUNTRY
    }

    /**
     * Keys for the fields of the current area, read and written only by getCurrentArea and
     * setCurrentArea. This enum's CURRENT_AREA_INDEX is the one those methods use, not
     * KeyConstant.CURRENT_AREA_INDEX.
     */
    private enum PrivateKey implements PreferenceKey {
        //choose area which has location
        CURRENT_AREA_IS_LOCATION,
        CURRENT_AREA_CITY_ID,
        CURRENT_AREA_ID_INTERNAL_ID,
        CURRENT_AREA_NAME,
        CURRENT_AREA_STREET,
        CURRENT_AREA_TIME,
        CURRENT_AREA_IS_FOOTSTEP,
        CURRENT_AREA_INDEX,
        CURRENT_AREA_ID
    }

    public String getVoiceLanguage(String defaultValue) {
        return this.getString(ProcessPrefer.KeyConstant.KEY_SETTING_VOICE_LANGUAGE, defaultValue);
    }

    /**
     * Resolves in two steps. A missing voice language, read as "DEFAULT_VOICE", falls back to
     * getCurrentLanguage, which in turn falls back to the LanguageManager language name. A stored
     * value equal to "DEFAULT_VOICE" is treated the same as none.
     */
    public String resolveVoiceLanguage() {
        String language = this.getVoiceLanguage("DEFAULT_VOICE");
        return language.equals("DEFAULT_VOICE") ? this.getCurrentLanguage() : language;
    }

    public boolean isDisableXposed() {
        return this.getBoolean(ProcessPrefer.KeyConstant.DISABLE_XPOSED, false);
    }

    /**
     * Not stored here; DeviceTool produces it on each call from this instance's context.
     */
    public String getDeviceCode() {
        return DeviceTool.getDeviceUniqueId(mContext);
    }

    public String getIdentifier() {
        return DeviceTool.getImei();
    }

    public String getToken() {
        return this.getString(ProcessPrefer.KeyConstant.ACCESS_TOKEN, "");
    }

    public String getSelectedCountry() {
        // "CN" is returned until a value is saved under SELECTED_COUNTRY; this class has no setter
        // for that key.
        return this.getString(ProcessPrefer.KeyConstant.SELECTED_COUNTRY, "CN");
    }

    public String getClientId() {
        return this.getString(ProcessPrefer.KeyConstant.CLIENT_ID, "");
    }

    /**
     * Reads all eight area fields with their defaults, then rejects the area unless it has a
     * positive city id or is a location area. With nothing stored, cityId reads as -1 and
     * isLocation as false, so the result is null. setCurrentArea applies the same test before
     * writing.
     */
    public AreaInfo getCurrentArea() {
        AreaInfo current = new AreaInfo();
        current.id = getInt(PrivateKey.CURRENT_AREA_ID_INTERNAL_ID, 0);
        current.cityId = getInt(PrivateKey.CURRENT_AREA_CITY_ID, -1);
        current.cityName = getString(PrivateKey.CURRENT_AREA_NAME, "");
        current.isLocation = getBoolean(PrivateKey.CURRENT_AREA_IS_LOCATION, false);
        current.isFootStep = getBoolean(PrivateKey.CURRENT_AREA_IS_FOOTSTEP, false);
        current.streetName = getString(PrivateKey.CURRENT_AREA_STREET, "");
        current.timestamp = getString(PrivateKey.CURRENT_AREA_TIME, "");
        current.city_index = getInt(PrivateKey.CURRENT_AREA_INDEX, 0);

        // only when cityId > 0 or isLocation == true
        if (current.cityId > 0 || current.isLocation == true) {
            return current;
        } else {
            return null;
        }
    }

    public int getCurrentCityId() {
        AreaInfo area = this.getCurrentArea();
        // 0 stands for no current area. A location area returns whatever cityId was saved with it,
        // which may be zero or negative.
        return area != null ? area.cityId : 0;
    }

    public String getCurrentLanguage() {
        String currentLanguage = getCurrentLanguage("DEFAULT");
        // The sentinel "DEFAULT" means nothing is stored, so the name of LanguageManager's current
        // language constant is returned instead.
        return currentLanguage.equals("DEFAULT") ? LanguageManager.getInstance().getLanguage().name() : currentLanguage;
    }

    public String getCurrentLanguage(String defaultValue) {
        return this.getString(ProcessPrefer.KeyConstant.KEY_SETTING_CURRENT_LANGUAGE, defaultValue);
    }

    public Boolean getCurrentUnit() {
        // The default, true, makes the unit getters below follow the current language and ignore
        // the stored unit names.
        return this.getBoolean(ProcessPrefer.KeyConstant.KEY_UNIT, true);
    }

    public UNIT_PRESSURE getCurrentUnitPressure(String defaultValue) {
        if (this.getCurrentUnit()) {
            return UNIT_PRESSURE.getUnitPressureByCurrentLanguage();
        }
        // Reached only when automatic units are off. Enum.valueOf throws IllegalArgumentException
        // if the stored or default text is not a UNIT_PRESSURE constant name, and
        // NullPointerException if it is null.
        return UNIT_PRESSURE.valueOf(this.getString(ProcessPrefer.KeyConstant.KEY_UNIT_PRESSURE, defaultValue));
    }

    public UNIT_SPEED getCurrentUnitSpeed() {
        if (this.getCurrentUnit()) {
            return UNIT_SPEED.getUnitSpeedByCurrentLanguage();
        }
        // The default "BEAUFORT_SCALE" must stay a UNIT_SPEED constant name, or valueOf throws
        // when nothing is stored.
        return UNIT_SPEED.valueOf(this.getString(ProcessPrefer.KeyConstant.KEY_UNIT_SPEED, "BEAUFORT_SCALE"));
    }

    public UNIT_SPEED getCurrentUnitSpeed(String defaultValue) {
        if (this.getCurrentUnit()) {
            return UNIT_SPEED.getUnitSpeedByCurrentLanguage();
        }
        return UNIT_SPEED.valueOf(this.getString(ProcessPrefer.KeyConstant.KEY_UNIT_SPEED, defaultValue));
    }

    public UNIT_TEMP getCurrentUnitTemperature() {
        if (this.getCurrentUnit()) {
            return UNIT_TEMP.getUnitTempByCurrentLanguage();
        }
        // The default "CENTIGRADE" must likewise match a UNIT_TEMP constant name.
        return UNIT_TEMP.valueOf(this.getString(ProcessPrefer.KeyConstant.KEY_UNIT_TEMPERATURE, "CENTIGRADE"));
    }

    public UNIT_TEMP getCurrentUnitTemperature(String defaultValue) {
        if (this.getCurrentUnit()) {
            return UNIT_TEMP.getUnitTempByCurrentLanguage();
        }
        return UNIT_TEMP.valueOf(this.getString(ProcessPrefer.KeyConstant.KEY_UNIT_TEMPERATURE, defaultValue));
    }

    @Deprecated
    public String getSessionId() {
        String sessionId = this.getString(ProcessPrefer.KeyConstant.SESSION_ID, "");
        // Whatever ClickFilter.isEmpty reports as empty is returned as "", so callers compare
        // against one empty form.
        return ClickFilter.isEmpty(sessionId) ? "" : sessionId;
    }

    @Deprecated
    public String getSnsId() {
        String snsId = this.getString(ProcessPrefer.KeyConstant.SNS_ID, "");
        return ClickFilter.isEmpty(snsId) ? "" : snsId;
    }

    public String getUAID() {
        // "0" is returned before any UAID is stored; getUserID uses the same default.
        return this.getString(ProcessPrefer.KeyConstant.UAID, "0");
    }

    public String getUserID() {
        return this.getString(ProcessPrefer.KeyConstant.USER_ID, "0");
    }

    public void setAccessToken(String accesstoken) {
        // The four-letter text "null" is stored as an empty string, so getToken returns "" instead
        // of that text; setSessionId and setSnsId apply the same rule.
        if ("null".equals(accesstoken)) {
            accesstoken = "";
        }

        this.putString(ProcessPrefer.KeyConstant.ACCESS_TOKEN, accesstoken);
    }

    public void setAutoUpdateUseNotify(boolean isUse) {
        this.putBoolean(ProcessPrefer.KeyConstant.AUTOUPDATE_USE_NOTIFY, isUse);
    }

    public void setAutoUpdateUseWidget(boolean isUse) {
        this.putBoolean(ProcessPrefer.KeyConstant.AUTOUPDATE_USE_WIDGET, isUse);
    }

    public void setBottomFeedDay(int day) {
        this.putInt(ProcessPrefer.KeyConstant.TABWEATHER_BOTTOM_FEED, day);
    }

    public void setClientId(String client) {
        this.putString(ProcessPrefer.KeyConstant.CLIENT_ID, client);
    }

    public void setCurrentArea(AreaInfo area) {
        // A null area, or one with no positive city id that is not a location area, is ignored and
        // the earlier stored area stays. Every area written here therefore passes the test in
        // getCurrentArea.
        if ((area == null) || (area.cityId <= 0 && area.isLocation == false)) {
            return;
        }
        putInt(PrivateKey.CURRENT_AREA_ID_INTERNAL_ID, area.id);
        putInt(PrivateKey.CURRENT_AREA_CITY_ID, area.cityId);
        putString(PrivateKey.CURRENT_AREA_NAME, area.cityName);
        putBoolean(PrivateKey.CURRENT_AREA_IS_LOCATION, area.isLocation);
        putBoolean(PrivateKey.CURRENT_AREA_IS_FOOTSTEP, area.isFootStep);
        putString(PrivateKey.CURRENT_AREA_STREET, area.streetName);
        putString(PrivateKey.CURRENT_AREA_TIME, area.timestamp);
        putInt(PrivateKey.CURRENT_AREA_INDEX, area.city_index);

    }

    public void setCurrentLanguage(String language) {
        this.putString(ProcessPrefer.KeyConstant.KEY_SETTING_CURRENT_LANGUAGE, language);
    }

    public void setCurrentUnit(boolean geometry) {
        // Passing true switches every unit getter to language-based units. Passing false makes
        // them convert the stored pressure, speed and temperature names.
        this.putBoolean(ProcessPrefer.KeyConstant.KEY_UNIT, geometry);
    }

    public void setCurrentUnitPressure(String pressure) {
        // The text must be a UNIT_PRESSURE constant name, because getCurrentUnitPressure converts
        // it with valueOf.
        this.putString(ProcessPrefer.KeyConstant.KEY_UNIT_PRESSURE, pressure);
    }

    public void setCurrentUnitSpeed(String speed) {
        // Must be a UNIT_SPEED constant name for the same reason.
        this.putString(ProcessPrefer.KeyConstant.KEY_UNIT_SPEED, speed);
    }

    public void setCurrentUnitTemperature(String temperature) {
        // Must be a UNIT_TEMP constant name.
        this.putString(ProcessPrefer.KeyConstant.KEY_UNIT_TEMPERATURE, temperature);
    }

    public void setDisableXposed(boolean isDisable) {
        this.putBoolean(ProcessPrefer.KeyConstant.DISABLE_XPOSED, isDisable);
    }

    public void setEguanStatus(boolean flag) {
        this.putBoolean(ProcessPrefer.KeyConstant.EGUAN_STATUS, flag);
    }

    public void setGetPushLock(boolean lock) {
        this.putBoolean(ProcessPrefer.KeyConstant.GET_PUSH_LOCK, lock);
    }


    public void setIsActivityStop(boolean isActivityStop) {
        this.putBoolean(ProcessPrefer.KeyConstant.IS_ACTIVITY_STOP, isActivityStop);
    }

    public void setIsScrollWeather(int hasScroll) {
        // Stored as an int, not a boolean, under USER_HAS_SCROLL.
        this.putInt(ProcessPrefer.KeyConstant.USER_HAS_SCROLL, hasScroll);
    }

    public void setIsVip(boolean isVip) {
        this.putBoolean(ProcessPrefer.KeyConstant.IS_VIP, isVip);
    }

    public void setMobile(String mobile) {
        this.putString(ProcessPrefer.KeyConstant.MOBILE, mobile);
    }

    public void setNeedAskPermission(boolean value) {
        this.putBoolean(ProcessPrefer.KeyConstant.NEED_ASK_PERMISSION, value);
    }

    public void setRegTime(long regTime) {
        this.putLong(ProcessPrefer.KeyConstant.REG_TIME, regTime);
    }

    public void setServerTimestamp(long timestamp) {
        putLong(KeyConstant.SERVER_TIMESTAMP, timestamp);
    }

    public void setSessionId(String sessionId) {
        if ("null".equals(sessionId)) {
            sessionId = "";
        }

        this.putString(ProcessPrefer.KeyConstant.SESSION_ID, sessionId);
    }

    public void setShortDataUpdateStatus(boolean status) {
        this.putBoolean(ProcessPrefer.KeyConstant.SHORT_DATA_UPDATE_STATUS, status);
    }

    public void setSkinShopOffline(boolean isOffline) {
        putBoolean(ProcessPrefer.KeyConstant.SKINSHOP_OFFLINE, isOffline);
    }

    public void setSnsId(String snsId) {
        if ("null".equals(snsId)) {
            snsId = "";
        }

        this.putString(ProcessPrefer.KeyConstant.SNS_ID, snsId);
    }

    public void setTopFeedTime(long time) {
        this.putLong(ProcessPrefer.KeyConstant.TABWEATHER_TOP_FEED, time);
    }

    public void setUAID(String uaid) {
        this.putString(ProcessPrefer.KeyConstant.UAID, uaid);
    }

    public void setUAIDRegTime(long time) {
        this.putLong(ProcessPrefer.KeyConstant.UAID_REG_TIME, time);
    }

    public void setUpdateInterval(float interval) {
        // Stored as a float; KEY_START_UPDATE_TIME and KEY_END_UPDATE_TIME have no setter in this
        // class.
        this.putFloat(ProcessPrefer.KeyConstant.KEY_UPDATE_INTERVAL, interval);
    }

    public void setUserID(String userId) {
        this.putString(ProcessPrefer.KeyConstant.USER_ID, userId);
    }

    public void setVipFrameStats(boolean stats) {
        this.putBoolean(ProcessPrefer.KeyConstant.VIP_FRAME_STATS, stats);
    }

    public void setVipFrameUrl(String url) {
        this.putString(ProcessPrefer.KeyConstant.VIP_FRAME_URL, url);
    }

    public void setVoiceLanguage(String language) {
        // Storing "DEFAULT_VOICE" makes resolveVoiceLanguage fall back to the current language.
        this.putString(ProcessPrefer.KeyConstant.KEY_SETTING_VOICE_LANGUAGE, language);
    }

    public void setWeatherUpdateFailTime(int num) {
        this.putInt(ProcessPrefer.KeyConstant.WEATHER_UPDATE_FAIL_TIME, num);
    }

    @Override
    public String getPreferenceName() {
        // Names this store; DefaultPrefer names its store with PreferenceNameEnum.DEFAULT instead.
        return PreferenceNameEnum.DEFAULT_PROCESS_SAFE.toString();
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }
}
