/*
 * Tests of WeatherUpdater: a city fetch stores the weather, hands the stored object to the
 * callback, and posts UPDATE then SUCCESS city-state events. A second update within the throttle
 * reports state 9; after the throttle is cleared, a fresh cache reports state 3, while forceUpdate
 * fetches again. A failing city reports state 1, stores nothing and posts FAIL. The test registers
 * itself on the default EventBus for each test to collect events and unregisters afterwards.
 */
package com.dradenix.weatherprovider.update;

import com.dradenix.TestServer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.event.CityStateEvent;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdaterTest extends TestServer {
    /**
     * Copy-on-write, so the test can read the list while events are added from the posting thread.
     */
    private final List<CITY_STATE> events = new CopyOnWriteArrayList<>();
    private Weather ready;
    private UpdateState state;

    private final UpdateCallback callback = new UpdateCallback() {
        @Override
        public void onWeatherReady(int cityId, Weather weather) {
            ready = weather;
        }

        @Override
        public void onUpdateState(int cityId, UpdateState updateState) {
            state = updateState;
        }
    };

    @Before
    public void setUp() {
        WeatherUpdater.lastUpdateTimes.clear();
        // Registering before any update lets events.get(0) see the first event, UPDATE.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CityStateEvent event) {
        events.add(event.cityState);
    }

    @Test
    public void refreshStoresTheCityWeatherThenThrottlesAndKeepsFreshCache() throws Exception {
        new WeatherUpdater().update(102, callback);
        TestServer.await(() -> ready != null);
        Weather weather = WeatherProvider.getInstance().getWeather(102);
        // The callback gets the very object the provider stored, not a copy.
        assertSame(weather, ready);
        assertEquals("上海", weather.mDetail.mCityName);
        // 15 daily forecasts, 24 hourly ones, first index code 26 and the short-term flag 1 all
        // come from the server's reply for city 102.
        assertEquals(15, weather.mDetail.mForecastDayList.mForecastDay.size());
        assertEquals(24, weather.mDetail.mForecastHourList.mForecastHour.size());
        assertEquals(26, weather.mDetail.mIndexList.mIndex.get(0).mCode);
        assertEquals(1, weather.mDetail.mHasShort);
        TestServer.await(() -> events.contains(CITY_STATE.SUCCESS));
        assertEquals(CITY_STATE.UPDATE, events.get(0));

        // within 3 minutes the city is not fetched again
        new WeatherUpdater().update(102, callback);
        // The throttle answers at once, so state 9 is checked without waiting.
        assertEquals(9, state.state);

        // after the throttle a fresh cache answers without a fetch, unless forced
        TestServer.grantNetwork();
        WeatherUpdater.lastUpdateTimes.clear();
        new WeatherUpdater().update(102, callback);
        // A fresh cache also answers at once with state 3, without a fetch.
        assertEquals(3, state.state);
        ready = null;
        new WeatherUpdater().forceUpdate(102, callback);
        TestServer.await(() -> ready != null);
        // forceUpdate fetches anyway, and the weather it delivers has its force-update flag
        // cleared.
        assertFalse(ready.isForceUpdate());
    }

    @Test
    public void serverFailureReportsStateAndFailEvent() throws Exception {
        // City 999 is one the server fails for.
        new WeatherUpdater().update(999, callback);
        TestServer.await(() -> state != null);
        assertEquals(1, state.state);
        assertNull(WeatherProvider.getInstance().getWeather(999));
        TestServer.await(() -> events.contains(CITY_STATE.FAIL));
    }
}
