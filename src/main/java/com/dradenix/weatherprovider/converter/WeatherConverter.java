/*
 * Maps one detail of a protobuf weather response onto the app's serializable Weather model.
 * convert checks the detail first, then builds a new Detail part by part: current condition, AQI,
 * daily and hourly forecasts, life indexes and alerts. Only at the end does it write that Detail
 * and the timestamps into out, so a rejected detail leaves out unchanged. The converted lists are
 * always present but may be empty, and Weather.merge reads an empty part as "keep the old one".
 */
package com.dradenix.weatherprovider.converter;

import com.dradenix.weather.bean.protobuf.MojiWeather;
import com.dradenix.weatherprovider.data.AlertList;
import com.dradenix.weatherprovider.data.Aqi;
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.ForecastHourList;
import com.dradenix.weatherprovider.data.IndexList;
import com.dradenix.weatherprovider.data.Weather;

import java.util.ArrayList;

/**
 * 把服务器的 protobuf 天气数据转换为本地的 Weather
 */
public class WeatherConverter {

    /**
     * Fills out from the detail at detailIndex. False when the detail names no city or has no
     * condition; out is then left unusable.
     */
    public static boolean convert(MojiWeather.Weather resp, Weather out, int detailIndex, boolean isLocation) {
        // detailIndex must be a valid index into resp's details; BaseUpdateTask passes an index
        // below getDetailCount().
        MojiWeather.Weather.Detail in = resp.getDetail(detailIndex);
        // A city id of 0 or below is rejected, as is a missing condition, and nothing has been
        // written to out yet.
        if (in.getCityId() <= 0 || !in.hasCondition()) {
            return false;
        }
        // One clock reading is shared by the alert list and both Weather timestamps, so they are
        // always equal after a conversion.
        long now = System.currentTimeMillis();
        Detail detail = new Detail();
        detail.mCityId = in.getCityId();
        detail.mCityName = in.getCityName();
        detail.mTimeZone = in.getTimezone();
        detail.mHasShort = in.getHasShort();

        MojiWeather.Weather.Condition c = in.getCondition();
        Condition condition = new Condition();
        condition.mIcon = c.getIcon();
        condition.mCondition = c.getCondition();
        condition.mTemperature = c.getTemperature();
        condition.mHumidity = c.getHumidity();
        condition.mWindLevel = c.getWindLevel();
        condition.mWindSpeeds = c.getWindSpeed();
        condition.mComfortId = c.getComfortId();
        condition.mSunRise = c.getSunrise();
        condition.mSunSet = c.getSunset();
        detail.mCondition = condition;

        // The Aqi object is attached even when the response has none, but only real data marks it
        // non-empty; Weather.merge keeps the old AQI whenever the new one reports isEmpty().
        Aqi aqi = new Aqi();
        if (in.hasAqi()) {
            aqi.mValue = in.getAqi().getValue();
            aqi.mLevel = in.getAqi().getLevel();
            aqi.mDescription = in.getAqi().getDescription();
            aqi.mUpdatetime = in.getAqi().getPublishTime();
            aqi.setEmpty(false);
        }
        detail.mAqi = aqi;

        // Days, hours and indexes are copied in response order; an empty repeated field yields an
        // empty list, not null.
        ForecastDayList days = new ForecastDayList();
        for (MojiWeather.Weather.ForecastDay d : in.getForecastDayList()) {
            ForecastDayList.ForecastDay day = new ForecastDayList.ForecastDay();
            day.mPredictDate = d.getPredictDate();
            day.mTemperatureHigh = d.getTemperatureHigh();
            day.mTemperatureLow = d.getTemperatureLow();
            day.mIconDay = d.getIconDay();
            day.mIconNight = d.getIconNight();
            day.mConditionNight = d.getConditionNight();
            day.mAqiLevel = d.getAqiLevel();
            day.mAqiDescription = d.getAqiDescription();
            days.mForecastDay.add(day);
        }
        detail.mForecastDayList = days;

        ForecastHourList hours = new ForecastHourList();
        for (MojiWeather.Weather.ForecastHour h : in.getForecastHourList()) {
            ForecastHourList.ForecastHour hour = new ForecastHourList.ForecastHour();
            hour.mPredictTime = h.getPredictTime();
            hour.mTemperature = h.getTemperature();
            hour.mIcon = h.getIcon();
            hour.mWindDir = h.getWindDir();
            hour.mWindLevel = h.getWindLevel();
            hour.mWindSpeed = h.getWindSpeed();
            hours.mForecastHour.add(hour);
        }
        detail.mForecastHourList = hours;

        IndexList indexes = new IndexList();
        for (MojiWeather.Weather.Index i : in.getIndexList()) {
            IndexList.Index index = new IndexList.Index();
            index.mCode = i.getCode();
            index.mTitle = i.getTitle();
            index.mDescription = i.getDescription();
            index.mRecommend = i.getRecommend();
            indexes.mIndex.add(index);
        }
        detail.mIndexList = indexes;

        AlertList alerts = new AlertList();
        alerts.mUpdatetime = now;
        for (MojiWeather.Weather.Alert a : in.getAlertList()) {
            // Alert is an inner class, so each entry is created through this list instance; the
            // fifth and sixth arguments get an empty string and a new empty list.
            alerts.mAlert.add(alerts.new Alert(a.getIcon(), a.getContent(), a.getName(), a.getPublishSector(), "",
                    new ArrayList<Integer>(), a.getPublishTime(), a.getLevel()));
        }
        // with no alert the list is empty and a merge clears the old alerts
        alerts.mForceUpdate = alerts.mAlert.isEmpty() ? 1 : 0;
        // Empty exactly when the response carried no alerts, matching the force flag set just
        // above.
        alerts.setEmpty(alerts.mAlert.isEmpty());
        detail.mAlertList = alerts;

        // Replaces any earlier detail of out wholesale; out's force-update flag is not touched.
        out.mDetail = detail;
        out.mUpdatetime = now;
        out.mLocalUpdatetime = now;
        out.setIsLocation(isLocation);
        return true;
    }
}
