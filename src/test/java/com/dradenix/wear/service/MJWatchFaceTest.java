/*
 * Runs the watch face engine with native graphics on a 400 by 400 dp screen and checks what it
 * draws by reading pixels of its frame. Before each test the location and storage permissions are
 * granted, city 101 is saved, and the engine is created, given its surface holder and empty window
 * insets. drawWithWeather triggers a draw, waits for city 101's weather and then for the weather
 * icon's centre color to appear at (130, 263). The tests check the AQI icon and a white pixel, an
 * all-black ambient frame, where taps lead, and that missing permissions open the configuration
 * screen.
 */
package com.dradenix.wear.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.TestWeather;
import com.dradenix.wear.activity.ComplicationConfigActivity;
import com.dradenix.wear.activity.WeatherMainActivity;
import com.dradenix.wear.activity.WelcomeActivity;
import com.dradenix.wear.util.AqiResources;
import com.dradenix.wear.util.WeatherResourceHelper;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h400dp")
public class MJWatchFaceTest extends TestServer {
    /**
     * Granted in face before the engine exists; the last test denies all four again.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void face() {
        WeatherUpdater.lastUpdateTimes.clear();
        shadowOf(app).grantPermissions(PERMISSIONS);
        AreaManager.addArea(app, TestWeather.area(101, "北京"));
        // The engine needs onCreate with its surface holder and then window insets before it is
        // asked to draw.
        engine = Robolectric.setupService(MJWatchFace.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
    }

    /** Draws until the face shows the weather it fetched from the server. */
    private Weather drawWithWeather() throws Exception {
        engine.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> WeatherProvider.getInstance().getWeather(101) != null);
        Weather weather = WeatherProvider.getInstance().getWeather(101);
        // The expected color is the centre pixel of the icon picked for the current condition and
        // for day or night.
        int icon = iconColor(WeatherResourceHelper.getWeatherIcon(weather.mDetail.mCondition.mIcon, weather.mDetail.isDay()));
        // A unit of 10 px fits the note in drawsTheWeatherAndItsAqi: icons span y 243 to 283,
        // centre 263, and x 130 and 270 are 70 px either side of the divider at x 200.
        TestServer.await(() -> pixel(130, 263) == icon);
        return weather;
    }

    private int pixel(int x, int y) {
        return engine.getFrame().getPixel(x, y);
    }

    private int iconColor(int res) {
        Bitmap icon = BitmapFactory.decodeResource(app.getResources(), res);
        // One pixel from the middle of the decoded resource serves as the color the icon leaves on
        // screen.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void drawsTheWeatherAndItsAqi() throws Exception {
        // The weather panel's icons are 4 units tall from y 243, 7 units either side of the divider.
        Weather weather = drawWithWeather();
        assertEquals(iconColor(AqiResources.getPmIcon(weather.mDetail.mAqi.mLevel)), pixel(270, 263));
        // The point near the bottom-left corner must be white while weather is shown.
        assertEquals(Color.WHITE, pixel(5, 390));
    }

    @Test
    public void ambientModeShowsOnlyTheTimeOnBlack() throws Exception {
        drawWithWeather();
        engine.onAmbientModeChanged(true);
        // Turning ambient on redraws; waiting for the weather icon spot to go black first makes
        // the other two checks read the new frame.
        TestServer.await(() -> pixel(130, 263) == Color.BLACK);
        assertEquals(Color.BLACK, pixel(270, 263));
        assertEquals(Color.BLACK, pixel(5, 390));
    }

    @Test
    public void tapsOpenTheMainScreenTheAqiAndWelcome() throws Exception {
        drawWithWeather();
        // Tap type 2 is the wearable library's completed tap; (200, 100) is above the centre.
        engine.onTapCommand(2, 200, 100, 0);
        // Without the user-grant preference, this tap opens the welcome screen instead.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once the grant is stored, the same tap opens the main screen with no complication type.
        new DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, true);
        engine.onTapCommand(2, 200, 100, 0);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherMainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("complication_type"));

        // A tap at (300, 300) in the lower right opens the main screen with the AQI type 5001 and
        // the city id.
        engine.onTapCommand(2, 300, 300, 0);
        Intent aqi = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherMainActivity.class.getName(), aqi.getComponent().getClassName());
        assertEquals(5001, aqi.getIntExtra("complication_type", 0));
        assertEquals(101, aqi.getIntExtra("aqi_city", 0));
    }

    @Test
    public void withoutPermissionsItOpensTheConfiguration() {
        // With permissions denied, a draw starts the configuration screen with type 1, and the
        // weather icon spot is not white.
        shadowOf(app).denyPermissions(PERMISSIONS);
        engine.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ComplicationConfigActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertNotEquals(Color.WHITE, pixel(130, 263));
    }
}
