/*
 * Supplies a short-text complication that shows one index description from the shared Weather
 * data, built on BaseComplicationService. hasData requires an IndexList in the weather detail.
 * buildComplication searches that list for the entry with code 26 and shows its description beside
 * a fixed sports icon, and a tap opens WeatherMainActivity. buildEmptyComplication shows "--" with
 * the same icon and opens WelcomeActivity. Both paths go through buildShortTextComplication, which
 * builds data only for TYPE_SHORT_TEXT. Activation and deactivation are counted in
 * StatisticsManager, and updates that carry an index list ask ComplicationUpdater to update the
 * other complications.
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
import com.dradenix.wear.R;
import com.dradenix.wear.activity.WeatherMainActivity;
import com.dradenix.wear.activity.WelcomeActivity;
import com.dradenix.wear.util.ComplicationUpdater;
import com.dradenix.weatherprovider.data.IndexList;
import com.dradenix.weatherprovider.data.Weather;

public class SportComplicationsService extends BaseComplicationService {

    /**
     * Tag for Logger output and the Log.isLoggable check, taken from the runtime class's simple
     * name.
     */
    private final String logTag = getClass().getSimpleName();

    @Override
    public void onComplicationActivated(
            int complicationId, int dataType, ComplicationManager manager) {
        super.onComplicationActivated(complicationId, dataType, manager);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_SPORTADD);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        // weather.mDetail.mIndexList must be non-null, which is what hasData tests, but its mIndex
        // list may still be null or empty.
        IndexList indexList = weather.mDetail.mIndexList;
        // Fallback text, kept when the list is null or empty or has no entry with code 26.
        String index = "暂无";
        if (indexList.mIndex != null && !indexList.mIndex.isEmpty()) {
            // The loop does not stop at a match, so when several entries carry code 26 the last
            // one wins; for example, entries coded 3, 26, 26 show the third entry's description.
            for (IndexList.Index i : indexList.mIndex) {
                Logger.debug("syf", "index" + i.toString());
                if (i.mCode == 26) {
                    index = i.mDescription;
                }
            }
        }
        Icon icon = Icon.createWithResource(
                this,
                R.drawable.sports_v5);
        Intent intent = new Intent(this, WeatherMainActivity.class);
        // Only the fixed complication_type code is passed; no city is attached.
        intent.putExtra("complication_type", 203);
        // complicationId as the request code keeps one PendingIntent per complication, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this,
                complicationId, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        return buildShortTextComplication(dataType, weather, icon, index, pendingIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    ComplicationData buildEmptyComplication(
            int complicationId, int dataType, ComplicationManager manager, Weather weather) {
        // Same icon as the data path, so only the "--" text and the tap target mark the empty
        // state.
        Icon icon = Icon.createWithResource(
                this, R.drawable.sports_v5);
        Intent intent = new Intent(this, WelcomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this, complicationId,
                new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        return buildShortTextComplication(dataType, weather, icon, "--", pendingIntent);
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
        // Only the presence of mIndexList is required, so an empty index list still counts as data
        // and shows the fallback text.
        return weather != null && weather.mDetail != null && weather.mDetail.mIndexList != null;
    }

    @Override
    public void onWeatherUpdated(int complicationId, Weather weather) {
        super.onWeatherUpdated(complicationId, weather);

        // Only updates that carry an index list trigger the refresh of the other complications.
        if (hasData(weather)) {
            refreshOtherComplications();
        }
    }

    private void refreshOtherComplications() {
        // Passes this service's fixed code 100 to ComplicationUpdater.
        ComplicationUpdater.updateOtherComplications(100);
    }


    @Override
    public void onComplicationDeactivated(int complicationId) {
        super.onComplicationDeactivated(complicationId);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.DIAL_SPORTDELETE);
    }
}
