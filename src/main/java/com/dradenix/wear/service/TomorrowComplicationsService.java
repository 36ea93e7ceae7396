/*
 * Supplies a short-text complication that shows tomorrow's forecast icon and high temperature from
 * the shared Weather data, built on BaseComplicationService. hasData requires a forecast list with
 * at least one day. buildComplication then uses findTomorrowForecast to pick the entry whose date,
 * in the city's time zone, is the day after now. If no entry matches, it falls back to
 * buildEmptyComplication, which shows a "--" placeholder and opens WelcomeActivity. Both paths go
 * through buildShortTextComplication, which builds data only for TYPE_SHORT_TEXT. Activation and
 * deactivation are counted in StatisticsManager, and updates with forecast days ask
 * ComplicationUpdater to update the other complications.
 */
package com.dradenix.wear.service;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.log.Logger;
import com.dradenix.wear.activity.WeatherMainActivity;
import com.dradenix.wear.activity.WelcomeActivity;
import com.dradenix.wear.util.ComplicationUpdater;
import com.dradenix.wear.util.WeatherResourceHelper;
import com.dradenix.weatherprovider.data.ForecastDayList.ForecastDay;
import com.dradenix.weatherprovider.data.Weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TomorrowComplicationsService extends BaseComplicationService {
    /**
     * Rebuilt on every findTomorrowForecast call from the current resource locale and the city's
     * time zone, so no value carries over between calls.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Tag for Logger output and the Log.isLoggable check, taken from the runtime class's simple
     * name.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private final long dayMillis = 86400000L;

    @Override
    public void onComplicationActivated(
            int complicationId, int dataType, ComplicationManager manager) {
        super.onComplicationActivated(complicationId, dataType, manager);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_TOMORROWADD);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        ComplicationData complicationData;
        // Tomorrow's entry is chosen by its date in the city's time zone rather than by its
        // position in the list.
        ForecastDay tomorrowForecast = findTomorrowForecast(
                weather.mDetail.mForecastDayList.mForecastDay,
                weather.mDetail.getTimeZone());
        // With no entry matching tomorrow, the result is the empty placeholder, so the tap opens
        // WelcomeActivity instead of WeatherMainActivity.
        if (tomorrowForecast != null) {
            Icon icon = Icon.createWithResource(
                    this,
                    WeatherResourceHelper.getWeatherIcon(tomorrowForecast.mIconDay, true));
            String desc = String.format(Locale.getDefault(), "明天%d℃", tomorrowForecast.mTemperatureHigh);
            Intent intent = new Intent(this, WeatherMainActivity.class);
            // Fixed code sent to WeatherMainActivity; no city is attached.
            intent.putExtra("complication_type", 202);
            // complicationId as the request code keeps one PendingIntent per complication, and
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
            PendingIntent pendingIntent = PendingIntent.getActivities(
                    this,
                    complicationId, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
            complicationData = buildShortTextComplication(dataType, weather, icon, desc, pendingIntent);
        } else {
            complicationData = buildEmptyComplication(complicationId, dataType, manager, weather);
        }
        return complicationData;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildEmptyComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        // The no-data icon comes from condition code -1 with daytime set to true.
        Icon icon = Icon.createWithResource(
                this,
                WeatherResourceHelper.getWeatherIcon(-1, true));
        Intent intent = new Intent(this, WelcomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this, complicationId,
                new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        return buildShortTextComplication(dataType, weather, icon, "明天--", pendingIntent);
    }

    private ComplicationData buildShortTextComplication(
            int dataType, Weather weather, Icon icon, String text, PendingIntent pendingIntent) {
        // Remains null for every data type except TYPE_SHORT_TEXT.
        ComplicationData complicationData = null;
        switch (dataType) {
            case ComplicationData.TYPE_SHORT_TEXT:
                Logger.debug(logTag, "TYPE_SHORT_TEXT");
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setIcon(icon)
                        .setShortText(ComplicationText.plainText(text))
                        .setTapAction(pendingIntent)
                        .build();
                break;
            default:
                // Logged only when Android's log level for this tag allows WARN.
                if (Log.isLoggable(logTag, Log.WARN)) {
                    Logger.warn(logTag, "Unexpected complication type " + dataType);
                }
        }
        // weather is null-checked because this helper is also reached from buildEmptyComplication.
        Logger.debug("syf", "successtomorrow" + ((weather != null) ? weather.mLocalUpdatetime : ""));
        return complicationData;
    }

    @Override
    boolean hasData(Weather weather) {
        // Requires at least one forecast day but not that one of them is tomorrow;
        // buildComplication covers that case by falling back to the empty complication.
        return weather != null && weather.mDetail != null && weather.mDetail.mForecastDayList != null
                && weather.mDetail.mForecastDayList.mForecastDay.size() > 0;
    }

    // Returns the forecast whose date (MM/dd in the city's time zone) is tomorrow, or null.
    private ForecastDay findTomorrowForecast(List<ForecastDay> forecastDays, TimeZone timeZone) {
        // The pattern holds only month and day, so both sides of the comparison drop the year; the
        // time zone set next makes "tomorrow" follow the city's calendar rather than the device's.
        dateFormat = new SimpleDateFormat(
                "MM/dd", getResources()
                .getConfiguration().locale);
        dateFormat.setTimeZone(timeZone);
        Date oDate = new Date();
        dateFormat.format(oDate);
        oDate.setTime(oDate.getTime() - dayMillis);
        dateFormat.format(oDate);
        // Taking one day off and then adding two leaves now plus 24 hours, so at 23:30 city time
        // the result is the next calendar day's MM/dd.
        oDate.setTime(oDate.getTime() + dayMillis + dayMillis);
        String tomorrowDate = dateFormat.format(oDate.getTime());
        // mPredictDate is read as epoch milliseconds and formatted in the same zone, and the first
        // entry that matches is returned, so later entries with the same MM/dd are never reached.
        for (ForecastDay forecastDay : forecastDays) {
            String forecastDate = dateFormat.format(new Date(forecastDay.mPredictDate));
            if (tomorrowDate.equals(forecastDate)) {
                return forecastDay;
            }
        }
        return null;
    }

    @Override
    public void onWeatherUpdated(int complicationId, Weather weather) {
        super.onWeatherUpdated(complicationId, weather);

        // Only updates with at least one forecast day trigger the refresh of the other
        // complications.
        if (hasData(weather)) {
            refreshOtherComplications();
        }
    }

    private void refreshOtherComplications() {
        // Passes this service's fixed code 103 to ComplicationUpdater.
        ComplicationUpdater.updateOtherComplications(103);
    }

    @Override
    public void onComplicationDeactivated(int complicationId) {
        super.onComplicationDeactivated(complicationId);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_TOMORROWDELETE);
    }
}
