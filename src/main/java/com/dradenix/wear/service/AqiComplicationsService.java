/*
 * Supplies a short-text watch-face complication that shows the air-quality value from the shared
 * Weather data, built on BaseComplicationService. hasData accepts weather only when its detail
 * carries an Aqi object. For such weather, buildComplication turns the Aqi into an icon, a text
 * and a tap action. buildEmptyComplication instead produces a placeholder whose tap opens
 * WelcomeActivity. Both paths end in buildShortTextComplication, which produces data only for
 * TYPE_SHORT_TEXT. Activation and deactivation are counted through StatisticsManager, and each
 * weather update that carries AQI data asks ComplicationUpdater to update the other complications.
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
import com.dradenix.wear.util.AqiResources;
import com.dradenix.wear.util.ComplicationUpdater;
import com.dradenix.weatherprovider.data.Aqi;
import com.dradenix.weatherprovider.data.Weather;

public class AqiComplicationsService extends BaseComplicationService {

    /**
     * Tag for both Logger output and the Log.isLoggable check; it is the runtime class's simple
     * name.
     */
    private final String logTag = getClass().getSimpleName();

    @Override
    public void onComplicationActivated(
            int complicationId, int dataType, ComplicationManager manager) {
        super.onComplicationActivated(complicationId, dataType, manager);
        // Counted after the base class has handled activation; the matching delete event is sent
        // in onComplicationDeactivated.
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_AQIADD);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        // Dereferenced without checks, so the weather passed here must satisfy hasData.
        Aqi aqi = weather.mDetail.mAqi;
        Logger.debug("---syf---", aqi.isEmpty() + ":" + weather.mDetail.mCityId + weather.mDetail.mCityName +
                ":" + aqi.mLevel + ":" + aqi.mDescription + ":" + aqi.mUpdatetime);
        Icon icon;
        String desc;
        // A value of zero or below counts as no reading. For example, mValue 85 with mLevel 2
        // shows "85" beside getPmIcon(2), while mValue 0 shows the level-1 icon and the fixed
        // fallback text whatever mLevel holds.
        if (aqi.mValue > 0) {
            icon = Icon.createWithResource(
                    this, AqiResources.getPmIcon(
                            aqi.mLevel));
            desc = String.valueOf(aqi.mValue);
        } else {
            icon = Icon.createWithResource(
                    this, AqiResources.getPmIcon(1));
            desc = "暂无";
        }
        Intent intent = new Intent(this, WeatherMainActivity.class);
        intent.putExtra("complication_type", 5001);
        // currentCity is inherited state; both extras reach WeatherMainActivity when the
        // complication is tapped.
        intent.putExtra("aqi_city", currentCity);
        // Using complicationId as the request code gives each complication its own PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces the extras of an existing matching one instead of
        // keeping old values.
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this,
                complicationId, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        return buildShortTextComplication(dataType, weather, icon, desc, pendingIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildEmptyComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        // Uses the level-1 AQI icon with "--" text, and the tap opens WelcomeActivity rather than
        // the main weather screen.
        Icon icon = Icon.createWithResource(
                this,
                AqiResources.getPmIcon(1));
        Intent intent = new Intent(this, WelcomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this, complicationId,
                new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        return buildShortTextComplication(dataType, weather, icon, "--", pendingIntent);
    }

    private ComplicationData buildShortTextComplication(
            int dataType, Weather weather, Icon icon, String text, PendingIntent pendingIntent) {
        // Stays null for any data type other than TYPE_SHORT_TEXT, so callers receive null for
        // unsupported types.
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
                // The warning is written only when Android's log level for this tag allows WARN.
                if (Log.isLoggable(logTag, Log.WARN)) {
                    Logger.warn(logTag, "Unexpected complication type " + dataType);
                }
        }
        // weather is null-checked here because this helper is also reached from
        // buildEmptyComplication.
        Logger.debug("syf", "successtoday" + ((weather != null) ? weather.mLocalUpdatetime : ""));
        return complicationData;
    }

    @Override
    boolean hasData(Weather weather) {
        // Each link of the chain must be non-null, but the values inside Aqi are not checked, so
        // an Aqi with mValue 0 still counts as data.
        return weather != null && weather.mDetail != null && weather.mDetail.mAqi != null;
    }

    @Override
    public void onWeatherUpdated(int complicationId, Weather weather) {
        super.onWeatherUpdated(complicationId, weather);

        // Only updates that carry AQI data trigger the refresh of the other complications.
        if (hasData(weather)) {
            refreshOtherComplications();
        }
    }

    private void refreshOtherComplications() {
        // Passes this service's fixed code 101 to ComplicationUpdater.
        ComplicationUpdater.updateOtherComplications(101);
    }


    @Override
    public void onComplicationDeactivated(int complicationId) {
        super.onComplicationDeactivated(complicationId);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_AQIDELETE);
    }
}
