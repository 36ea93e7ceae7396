/*
 * Static helpers for the weather provider. They include a freshness test for cached weather built
 * on a 30- or 60-minute expiry, and fixed lookup tables that turn location sources, city states,
 * update codes and air-quality degrees into enum values, numbers or Chinese text. They also send a
 * broadcast that reports an update result. toErrorCode produces codes that getUpdateMessage turns
 * into text, and sendUpdateFinishBroadcast reads the city id from the database through getCityId
 * before sending.
 */
package com.dradenix.weatherprovider.utils;

import android.content.Context;
import android.content.Intent;

import com.dradenix.weatherprovider.db.WeatherDbHelper;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.update.WeatherUpdater;

public class WeatherDataUtil {

    /**
     * Weather counts as fresh only if it has a detail with a condition, a positive local update
     * time, and an age no greater than the expiry. For example, with outTime -99 an entry updated
     * 20 minutes ago is fresh and one updated 40 minutes ago is not.
     */
    public static boolean isWeatherFresh(Weather weather, int outTime) {
        boolean isFresh = false;
        if (weather == null) return false;
        if (weather.mDetail == null || weather.mDetail.mCondition == null)
            return false;
        if (weather.mLocalUpdatetime > 0) {
            if ((System.currentTimeMillis() - weather.mLocalUpdatetime) <= getCacheExpireMillis(outTime)) {
                isFresh = true;
            }
        }
        return isFresh;
    }

    public static long getCacheExpireMillis(long outTime) {
        boolean shortEffect;
        // Only the value -99 selects the short 30-minute window; any other value, including 0,
        // gets 60 minutes.
        if (outTime != -99) {
            shortEffect = false;//天气1小时
        } else {
            shortEffect = true;//短时30分钟
        }
        long min = 0;
        if (shortEffect) {
            min = 30;
        } else {
            min = 60;
        }
        // 60 * 30 * 1000 = 1,800,000 ms and 60 * 60 * 1000 = 3,600,000 ms.
        return 60 * min * 1000;
    }

    public enum CURSOR_TYPE {
        DONGFENG(1),
        ZHUOYIWEAR(2);

        private int type;

        CURSOR_TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * Each cursor type gets a new five-column array. The DONGFENG set has StreetName second, while
     * the ZHUOYIWEAR set drops StreetName and ends with Aqi.
     */
    public static String[] getCursorColumns(CURSOR_TYPE cursor_type) {
        String[] selections = null;
        switch (cursor_type) {
            case DONGFENG:
                selections = new String[]{"CityName", "StreetName", "Icon", "Temperature", "IsDay"};
                break;
            case ZHUOYIWEAR:
                selections = new String[]{"CityName", "Icon", "Temperature", "IsDay", "Aqi"};
                break;
        }
        return selections;
    }


    /**
     * Only source values 3, 4 and 5 map to background update types; every other value, including
     * negative ones, becomes OTHER.
     */
    public static WeatherUpdater.UPDATE_TYPE toUpdateType(int loc_source) {
        WeatherUpdater.UPDATE_TYPE update_type;
        switch (loc_source) {
            case 3:
                update_type = WeatherUpdater.UPDATE_TYPE.BACKGROUND_LOCATION;
                break;
            case 4:
                update_type = WeatherUpdater.UPDATE_TYPE.BACKGROUND_CITYID;
                break;
            case 5:
                update_type = WeatherUpdater.UPDATE_TYPE.BACKGROUND_CURRENT;
                break;
            default:
                update_type = WeatherUpdater.UPDATE_TYPE.OTHER;
                break;
        }
        return update_type;

    }

    /**
     * Returns a code that getUpdateMessage understands: NO_NET gives 12 (no network),
     * LOCATION_FAIL gives 2 (location failed), PERMISSION_FAIL gives 7 (missing permission), and
     * every other state gives 1 (update failed).
     */
    public static int toErrorCode(CITY_STATE city_state) {
        int error_code = 1;
        switch (city_state) {
            case NO_NET:
                error_code = 12;
                break;
            case LOCATION_FAIL:
                error_code = 2;
                break;
            case PERMISSION_FAIL:
                error_code = 7;
                break;
        }
        return error_code;
    }


    /**
     * Unknown codes fall back to the same text as code 1, and 200 is the success code.
     */
    public static String getUpdateMessage(int update_error_code) {
        String update_error_message;
        switch (update_error_code) {
            case 200:
                update_error_message = "更新成功";
                break;
            case 1:
                update_error_message = "更新失败";
                break;
            case 2:
                update_error_message = "定位失败";
                break;
            case 3:
                update_error_message = "不需要更新";
                break;
            case 4:
                update_error_message = "注册失败";
                break;
            case 5:
                update_error_message = "解析失败";
                break;
            case 6:
                update_error_message = "需要重试";
                break;
            case 7:
                update_error_message = "缺少权限";
                break;
            case 8:
                update_error_message = "服务器定位失败";
                break;
            case 9:
                update_error_message = "更新城市已经存在";
                break;
            case 10:
                update_error_message = "定位城市缺少短时";
                break;
            case 11:
                // Holds a %s placeholder for the number of minutes, so callers must format it
                // before showing it.
                update_error_message = "一小时内连续失败超过10次，请%s分钟后再试";
                break;
            case 12:
                update_error_message = "无网络";
                break;
            default:
                update_error_message = "更新失败";
        }

        return update_error_message;

    }

    public static void sendUpdateFinishBroadcast(Context context, int update_loc_mode, int update_error_code, String update_message) {
        Intent intent = new Intent();
        intent.setAction("com.dradenix.wear.update.finish");
        intent.putExtra("update_result_code", update_error_code);
        // The city id is looked up in the database on the calling thread before the intent is
        // sent.
        intent.putExtra("update_result_cityid", getCityId(context, update_loc_mode));
        intent.putExtra("update_error_message", update_message);
        context.sendBroadcast(intent);

    }

    public static int getCityId(Context context, int update_loc_mode) {
        int cityId = 0;
        // A new helper is created for this one lookup and closed once the id has been read.
        WeatherDbHelper weatherDbHelper = new WeatherDbHelper(context);
        cityId = weatherDbHelper.getCityIdByIndex(update_loc_mode);
        weatherDbHelper.close();
        return cityId;

    }

    /**
     * 根据空气质量等级得到描述文字
     *
     * @return 等级描述，如 良、轻度
     */
    public static String getAirQualityText(int pmDegree) {
        // Degrees 1 to 7 map to text running from excellent to off the scale. Any other value,
        // including 0, is shown as excellent, the same as degree 1.
        String textDesc;
        switch (pmDegree) {
            case 1:
                textDesc = "优";
                break;
            case 2:
                textDesc = "良";
                break;
            case 3:
                textDesc = "轻度";
                break;
            case 4:
                textDesc = "中度";
                break;
            case 5:
                textDesc = "重度";
                break;
            case 6:
                textDesc = "严重";
                break;

            case 7:
                textDesc = "爆表了!!";
                break;
            default:
                textDesc = "优";
                break;
        }
        return textDesc;
    }
}
