/*
 * Checks the alert list that WeatherAlertActivity shows for the city in its city_id extra, using
 * weather that TestWeather.fetch loads for that city id beforehand. A city with one alert shows
 * one row that is already expanded (selected position 0), with its detail and level text. A city
 * with no alerts makes the activity toast the alert_cancel string and finish with result code 99.
 * A new intent switches the list to the new city's alerts, and each row's content view must be the
 * companion widget of its own ConstraintLayout solver widget.
 */
package com.dradenix.wear.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.TestServer;
import com.dradenix.wear.R;
import com.dradenix.wear.TestWeather;
import com.dradenix.wear.adapter.AlertAdapter;
import com.dradenix.wear.view.ScrollControlRecyclerView;
import com.dradenix.weatherprovider.data.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherAlertActivityTest extends TestServer {

    private static Intent intent(int cityId) {
        return new Intent(RuntimeEnvironment.getApplication(), WeatherAlertActivity.class).putExtra("city_id", cityId);
    }

    private static WeatherAlertActivity start(int cityId) {
        return Robolectric.buildActivity(WeatherAlertActivity.class, intent(cityId)).setup().get();
    }

    @Test
    public void listsTheCityAlertsWithTheSingleOneOpen() throws Exception {
        TestWeather.fetch(101);
        WeatherAlertActivity activity = start(101);
        // Runs the work posted to the main looper, so the list's children exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ScrollControlRecyclerView list = activity.findViewById(R.id.weather_alert_lv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, ((AlertAdapter) list.getAdapter()).getSelectedPosition());
        TextView detail = list.getChildAt(0).findViewById(R.id.weather_alert_detail);
        assertEquals("预计今天下午有 6 级大风，请注意防范。", detail.getText().toString());
        assertEquals("蓝色预警", ((TextView) list.getChildAt(0).findViewById(R.id.weather_alert_level)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAlertsItToastsAndFinishesWithResult99() throws Exception {
        TestWeather.fetch(102);
        WeatherAlertActivity activity = start(102);
        // No looper idle is needed: the activity is already finishing when setup returns.
        assertTrue(activity.isFinishing());
        assertEquals(99, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.alert_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewIntentListsThatCitysAlertsEachRowWithItsOwnLayoutState() throws Exception {
        Weather beijing = TestWeather.fetch(101);
        Weather chengdu = TestWeather.fetch(104);
        // Appends Beijing's alert to Chengdu's fetched list, so Chengdu shows two rows, with
        // Chengdu's own alert first. This relies on the activity reading the same Weather object
        // that fetch returned.
        chengdu.mDetail.mAlertList.mAlert.add(beijing.mDetail.mAlertList.mAlert.get(0));
        ActivityController<WeatherAlertActivity> controller = Robolectric.buildActivity(WeatherAlertActivity.class, intent(101)).setup();

        controller.newIntent(intent(104));
        shadowOf(Looper.getMainLooper()).idle();

        ScrollControlRecyclerView list = controller.get().findViewById(R.id.weather_alert_lv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("大雾", ((TextView) list.getChildAt(0).findViewById(R.id.weather_alert_title)).getText().toString());
        // Both rows are checked, so a layout widget shared between rows, or left over from the
        // first city, would fail the identity check.
        for (int i = 0; i < 2; i++) {
            ConstraintLayout row = (ConstraintLayout) list.getChildAt(i);
            View content = row.findViewById(R.id.alert_content_layout);
            assertSame(content, row.getViewWidget(content).getCompanionWidget());
        }
    }
}
