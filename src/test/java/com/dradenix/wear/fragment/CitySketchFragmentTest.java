/*
 * Robolectric tests of the city page fragment shown inside the main weather activity. showCity
 * saves one city, builds and sets up the activity, takes the fragment cached for the grid's first
 * cell from the pager adapter, and waits until that fragment's current-temperature text equals the
 * expected value. The tests then check that stale cached weather is replaced by a fresh fetch,
 * that the AQI chip hides and shows again as doWithData is given new values, and which screens the
 * AQI chip and the alert icon start. tearDown winds down the controller that showCity stored, so
 * each test has to call showCity before it ends.
 */
package com.dradenix.wear.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.R;
import com.dradenix.wear.TestWeather;
import com.dradenix.wear.activity.AqiActivity;
import com.dradenix.wear.activity.WeatherAlertActivity;
import com.dradenix.wear.activity.WeatherMainActivity;
import com.dradenix.wear.adapter.WeatherPagerAdapter;
import com.dradenix.wear.view.ScrollGridViewPager;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitySketchFragmentTest extends TestServer {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<WeatherMainActivity> controller;

    @Before
    public void setUp() {
        // Stores the GPRS-dialog flag as true before any activity is built, so every test starts
        // the main activity with that preference already set.
        new DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, true);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The page is read from the adapter's own fragment cache by its cell key, not from the
     * fragment manager, so the key must match the one the adapter builds for row 0, column 0.
     */
    private CitySketchFragment showCity(int cityId, String name, String temperature) throws Exception {
        AreaManager.addArea(app, TestWeather.area(cityId, name));
        controller = Robolectric.buildActivity(WeatherMainActivity.class).setup();
        ScrollGridViewPager pager = controller.get().findViewById(R.id.gridpager);
        CitySketchFragment page = (CitySketchFragment) ((WeatherPagerAdapter) pager.getAdapter()).getFragmentCache().get("row:0,col:0");
        // The view can still be null right after setup, and the text changes once weather arrives,
        // so both are checked on each poll.
        TestServer.await(() -> page.getView() != null
                && temperature.equals(((TextView) page.getView().findViewById(R.id.currentTemperature)).getText().toString()));
        return page;
    }

    @Test
    public void staleCacheStartsARefreshAndShowsTheNewWeather() throws Exception {
        Weather stale = TestWeather.fetch(104);
        // Twenty minutes before now: 20 * 60 * 1000 = 1,200,000 ms.
        long staleTime = System.currentTimeMillis() - 20 * 60 * 1000L;
        stale.mUpdatetime = staleTime;
        // -30 marks the cached copy, so the page can only show the expected "10°" from newly
        // fetched weather.
        stale.mDetail.mCondition.mTemperature = -30;
        WeatherProvider.getInstance().setWeather(104, stale);
        // Clears the record of earlier fetches so the refresh this page starts is not turned away
        // by the throttle.
        WeatherUpdater.lastUpdateTimes.clear();

        showCity(104, "成都", "10°");
        // A later update time than the stale one proves the provider now holds a weather object
        // from the new fetch.
        assertTrue(WeatherProvider.getInstance().getWeather(104).mUpdatetime > staleTime);
    }

    @Test
    public void theAqiChipHiddenForAZeroValueShowsAgainForAPositiveOne() throws Exception {
        // The fetched object is kept and changed by hand below; doWithData is fed it directly,
        // without going through the provider.
        Weather weather = TestWeather.fetch(101);
        CitySketchFragment page = showCity(101, "北京", "12°");
        View aqi = page.getView().findViewById(R.id.aqi_show);

        weather.mDetail.mAqi.mValue = 0;
        page.doWithData(weather);
        // An AQI value of 0 hides the chip; setting 85 right after checks that the same call makes
        // it visible again.
        assertEquals(View.GONE, aqi.getVisibility());

        weather.mDetail.mAqi.mValue = 85;
        page.doWithData(weather);
        assertEquals(View.VISIBLE, aqi.getVisibility());
    }

    @Test
    public void aqiChipAndAlertIconOpenTheirScreensAndResult99HidesTheAlert() throws Exception {
        TestWeather.fetch(101);
        CitySketchFragment page = showCity(101, "北京", "12°");
        View alert = page.getView().findViewById(R.id.alert_icon);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("良 85", ((TextView) page.getView().findViewById(R.id.aqi_show)).getText().toString());
        // This reset and the one-second idle of the main looper before the second click keep both
        // clicks from being filtered out.
        TestWeather.resetClickFilter();

        page.getView().findViewById(R.id.aqi_show).performClick();
        ShadowActivity activity = shadowOf(controller.get());
        // Started activities are queued on the shadow; this takes the one the AQI chip started,
        // which must carry the city id as aqi_city.
        Intent aqi = activity.getNextStartedActivity();
        assertEquals(AqiActivity.class.getName(), aqi.getComponent().getClassName());
        assertEquals(101, aqi.getIntExtra("aqi_city", -1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        alert.performClick();
        // The alert icon starts its screen for a result, which the shadow keeps in a separate
        // queue from plain starts.
        ShadowActivity.IntentForResult forResult = activity.getNextStartedActivityForResult();
        assertEquals(WeatherAlertActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(101, forResult.intent.getIntExtra("city_id", -1));
        // Feeding result code 99 back to the activity must hide the alert icon on the page.
        activity.receiveResult(forResult.intent, 99, null);
        assertEquals(View.GONE, alert.getVisibility());
    }
}
