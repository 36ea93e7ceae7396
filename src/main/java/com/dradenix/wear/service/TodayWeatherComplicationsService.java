/*
 * Supplies a short-text complication that shows today's condition icon and current temperature
 * from the shared Weather data, built on BaseComplicationService. hasData requires a Condition in
 * the weather detail. buildComplication formats that condition into an icon and text, and a tap
 * opens WeatherMainActivity. buildEmptyComplication shows a "--" placeholder and opens
 * WelcomeActivity. Both paths go through buildShortTextComplication, which builds data only for
 * TYPE_SHORT_TEXT. Activation and deactivation are counted in StatisticsManager, and updates that
 * carry a condition ask ComplicationUpdater to update the other complications.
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
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.Weather;

import java.util.Locale;

public class TodayWeatherComplicationsService extends BaseComplicationService {

    /**
     * Tag for Logger output and the Log.isLoggable check, taken from the runtime class's simple
     * name.
     */
    private final String logTag = getClass().getSimpleName();

    @Override
    public void onComplicationActivated(
            int complicationId, int dataType, ComplicationManager manager) {
        super.onComplicationActivated(complicationId, dataType, manager);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_TODAYADD);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        // Dereferenced without checks, so weather.mDetail.mCondition must be non-null, as hasData
        // requires.
        Condition condition = weather.mDetail.mCondition;
        // getWeatherIcon receives both the condition's icon code and mDetail.isDay(), so the time
        // of day in the detail also picks the drawable.
        Icon icon = Icon.createWithResource(
                this,
                WeatherResourceHelper.getWeatherIcon(condition.mIcon, weather.mDetail.isDay()));
        // Formatted with the device's default locale; for example, mTemperature 23 gives "今天23℃".
        String desc = String.format(Locale.getDefault(), "今天%d℃", condition.mTemperature);
        Intent intent = new Intent(this, WeatherMainActivity.class);
        // Fixed code sent to WeatherMainActivity; no city is attached.
        intent.putExtra("complication_type", 201);
        // complicationId as the request code keeps one PendingIntent per complication, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this,
                complicationId, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        return buildShortTextComplication(dataType, weather, icon, desc, pendingIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildEmptyComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        // The no-data icon comes from condition code -1 with daytime set to true, and the text
        // keeps the data path's prefix with "--" in place of the number.
        Icon icon = Icon.createWithResource(
                this,
                WeatherResourceHelper.getWeatherIcon(-1, true));
        Intent intent = new Intent(this, WelcomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this, complicationId,
                new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        return buildShortTextComplication(dataType, weather, icon, "今天--", pendingIntent);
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
        Logger.debug("syf", "successtoday" + ((weather != null) ? weather.mLocalUpdatetime : ""));
        return complicationData;
    }

    @Override
    boolean hasData(Weather weather) {
        // Only a Condition object is required; its temperature and icon code are not validated.
        return weather != null && weather.mDetail != null && weather.mDetail.mCondition != null;
    }

    @Override
    public void onWeatherUpdated(int complicationId, Weather weather) {
        super.onWeatherUpdated(complicationId, weather);

        // Only updates that carry a condition trigger the refresh of the other complications.
        if (hasData(weather)) {
            refreshOtherComplications();
        }
    }

    private void refreshOtherComplications() {
        // Passes this service's fixed code 102 to ComplicationUpdater.
        ComplicationUpdater.updateOtherComplications(102);
    }

    @Override
    public void onComplicationDeactivated(int complicationId) {
        super.onComplicationDeactivated(complicationId);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_TODAYDELETE);
    }
}
