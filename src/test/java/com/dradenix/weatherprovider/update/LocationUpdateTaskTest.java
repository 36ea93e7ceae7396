/*
 * Each test places the watch, either by coordinates in system properties or by a GSM cell on the
 * telephony shadow, then forces a refresh of city -99 through WeatherUpdater and waits until its
 * callback reports weather or a failure state. A fix or a known cell must store the located city
 * and its weather; an unknown cell ends in state 2 and a missing permission in state 7.
 * clearPosition removes the properties after each test so no later test inherits a position.
 */
package com.dradenix.weatherprovider.update;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.dradenix.TestServer;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The located refresh (city -99) against the replacement server, the watch placed by the system
 * properties that the AMap location stand-in reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateTaskTest extends TestServer {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback in refreshLocation; JUnit makes a new instance per test, so both
     * start null.
     */
    private Weather weather;
    private UpdateState state;

    @Before
    public void setUp() {
        // Clears the throttle so a fetch made in an earlier test cannot stop this one.
        WeatherUpdater.lastUpdateTimes.clear();
    }

    @After
    public void clearPosition() {
        System.clearProperty("watch.latitude");
        System.clearProperty("watch.longitude");
        System.clearProperty("watch.street");
    }

    private void placeWatch(String latitude, String longitude) {
        System.setProperty("watch.latitude", latitude);
        System.setProperty("watch.longitude", longitude);
    }

    private void refreshLocation() throws InterruptedException {
        new WeatherUpdater().forceUpdate(-99, new UpdateCallback() {
            @Override
            public void onWeatherReady(int cityId, Weather w) {
                weather = w;
            }

            @Override
            public void onUpdateState(int cityId, UpdateState s) {
                state = s;
            }
        });
        // Either callback ends the wait; each test then asserts which one came.
        TestServer.await(() -> weather != null || state != null);
    }

    @Test
    public void locatedRefreshStoresTheWeatherOfTheLbsCityAsTheLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These coordinates must resolve to city 102.
        placeWatch("31.2310", "121.4740");
        // The street set here comes back as the stored weather's street name.
        System.setProperty("watch.street", "南京东路");
        refreshLocation();

        // No state reported means the refresh succeeded.
        assertNull(state);
        MJLocation location = LocationProvider.getLocation(app, MJLocationSource.MOJI_LOCATION);
        assertEquals(102, location.getMJCityID());
        assertEquals("上海", location.getMJCityName());
        Weather stored = WeatherProvider.getInstance().getWeather(-99);
        // The weather is stored under -99 and marked as the location, though it holds city 102's
        // data.
        assertTrue(stored.isLocation());
        assertEquals("上海", stored.mDetail.mCityName);
        assertEquals("南京东路", stored.mDetail.mStreetName);
        // the city has short-term data, so the nowcast was fetched as well
        assertFalse(stored.mDetail.mShortData.percent.isEmpty());
    }

    private void placeCell(int lac, int cid) {
        // Permission is granted but no coordinates are set, so this path has to fall back to the
        // cell.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCellLocation(cell);
        // "46000" is mobile country code 460 followed by network code 00.
        shadowOf(telephony).setNetworkOperator("46000");
    }

    @Test
    public void withoutAFixTheGsmCellLocatesTheCity() throws Exception {
        // This area code and cell id must resolve to city 101.
        placeCell(4102, 20511);
        refreshLocation();

        assertNull(state);
        assertEquals(101, LocationProvider.getLocation(app, MJLocationSource.MOJI_LOCATION).getMJCityID());
        assertEquals("北京", WeatherProvider.getInstance().getWeather(-99).mDetail.mCityName);
    }

    @Test
    public void aCellTheLbsQueryDoesNotKnowIsALocationFailure() throws Exception {
        // A cell the lookup does not know gives no city, which is reported as state 2.
        placeCell(1, 2);
        refreshLocation();

        assertNull(weather);
        assertEquals(2, state.state);
    }

    @Test
    public void withoutLocationPermissionTheStateIsPermissionFailure() throws Exception {
        // A position is set but no permission is granted, so the refresh fails with state 7
        // despite it.
        placeWatch("39.9042", "116.4074");
        refreshLocation();

        assertNull(weather);
        assertEquals(7, state.state);
    }
}
