/*
 * Drives the four short-text complication providers directly as Robolectric services, handing each
 * the stub manager, which keeps the last data given per complication id so the text and tap intent
 * can be read back. In the first test the Today provider fetches weather for a saved city, and
 * once it broadcasts update requests to the other three providers, each provider's text, tap
 * activity and complication_type extra are checked. In the second, a saved city with no weather
 * while offline makes every provider give "--" text and a tap that opens WelcomeActivity with no
 * extras. setUp clears the updater's throttle times first.
 */
package com.dradenix.wear.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ProviderUpdateRequester;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.wear.TestWeather;
import com.dradenix.wear.activity.WeatherMainActivity;
import com.dradenix.wear.activity.WelcomeActivity;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplicationsServiceTest extends TestServer {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One manager per test; each provider is given its own complication id, 1 to 4.
     */
    private final ComplicationManager manager = new ComplicationManager();

    @Before
    public void setUp() {
        WeatherUpdater.lastUpdateTimes.clear();
    }

    private void saveCity(int cityId) {
        AreaManager.addArea(app, TestWeather.area(cityId, "city" + cityId));
    }

    private String text(int id) {
        // The time argument is 0 because the plain-text stub returns its text whatever the time.
        return manager.getComplicationData(id).getShortText().getText(app, 0).toString();
    }

    private Intent tap(int id) {
        return shadowOf(manager.getComplicationData(id).getTapAction()).getSavedIntent();
    }

    /**
     * Collects the update-all broadcasts in the order they were sent, so comparing with a list
     * checks both the providers asked and their order.
     */
    private List<String> askedProviders() {
        List<String> asked = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (ProviderUpdateRequester.ACTION_REQUEST_UPDATE_ALL.equals(broadcast.getAction())) {
                // The short class name is relative to the app package, as in
                // ".service.AqiComplicationsService".
                asked.add(((ComponentName) broadcast.getParcelableExtra(ProviderUpdateRequester.EXTRA_PROVIDER_COMPONENT)).getShortClassName());
            }
        }
        return asked;
    }

    private void update(Class<? extends BaseComplicationService> provider, int id) {
        // setupService creates the service, then onComplicationUpdate is called on the test thread
        // with the short-text type.
        Robolectric.setupService(provider).onComplicationUpdate(id, ComplicationData.TYPE_SHORT_TEXT, manager);
    }

    @Test
    public void providersGiveTheWeatherAndAskTheOthersForAnUpdate() throws Exception {
        // The provider asks WeatherUpdater for the weather (forced, should another test have cached
        // it) and, once it is there, the other providers for an update.
        saveCity(105);
        WeatherProvider.getInstance().setWeatherNeedForceUpdate(105);
        update(TodayWeatherComplicationsService.class, 1);
        // Today's provider asks the others for an update only once the weather is there, so the
        // first broadcast marks that point.
        TestServer.await(() -> !askedProviders().isEmpty());
        int temperature = WeatherProvider.getInstance().getWeather(105).mDetail.mCondition.mTemperature;
        // The expected text is built from the stored temperature; for example 12 gives "今天12℃".
        assertEquals("今天" + temperature + "℃", text(1));
        assertEquals(WeatherMainActivity.class.getName(), tap(1).getComponent().getClassName());
        // Each provider tags its tap intent with its own type: 201, 202, 5001 and 203 below.
        assertEquals(201, tap(1).getIntExtra("complication_type", 0));
        // Exactly three requests, in this order; Today's provider does not ask itself.
        assertEquals(List.of(".service.SportComplicationsService", ".service.AqiComplicationsService",
                ".service.TomorrowComplicationsService"), askedProviders());

        update(TomorrowComplicationsService.class, 2);
        // The optional minus sign lets a forecast below zero match, for example "明天-3℃".
        assertTrue(text(2).matches("明天-?\\d+℃"));
        assertEquals(202, tap(2).getIntExtra("complication_type", 0));
        update(AqiComplicationsService.class, 3);
        // The AQI text is the bare stored value with no prefix.
        assertEquals(String.valueOf(WeatherProvider.getInstance().getWeather(105).mDetail.mAqi.mValue), text(3));
        assertEquals(5001, tap(3).getIntExtra("complication_type", 0));
        assertEquals(105, tap(3).getIntExtra("aqi_city", 0));
        update(SportComplicationsService.class, 4);
        assertEquals("较适宜", text(4));
        assertEquals(203, tap(4).getIntExtra("complication_type", 0));
    }

    @Test
    public void withoutWeatherProvidersGiveTheEmptyVariant() {
        // A saved city with no weather, offline.
        saveCity(9999);
        // A null active network makes the device look offline, so no weather can be fetched for
        // city 9999.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        update(TodayWeatherComplicationsService.class, 1);
        update(TomorrowComplicationsService.class, 2);
        update(AqiComplicationsService.class, 3);
        update(SportComplicationsService.class, 4);
        assertEquals("今天--", text(1));
        assertEquals("明天--", text(2));
        assertEquals("--", text(3));
        assertEquals("--", text(4));
        for (int id = 1; id <= 4; id++) {
            assertEquals(WelcomeActivity.class.getName(), tap(id).getComponent().getClassName());
            assertNull(tap(id).getExtras());
        }
    }
}
