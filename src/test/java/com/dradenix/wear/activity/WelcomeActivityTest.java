/*
 * Exercises WelcomeActivity through its agreement, permission, registration and forwarding steps.
 * On a first run, confirming the agreement stores the statement grant, sets a user id, and opens
 * AreaManagementActivity on fragment 1 with the city search field. With the grant already stored,
 * granted permissions start AreaManagementActivity exactly once. A saved area sends the launch
 * straight to WeatherMainActivity with the complication extras carried over. With no network, the
 * error view shows and nothing starts, and the agreement's privacy link opens
 * PrivacyNativeActivity. waitForStartedActivity polls until work on other threads leads to a
 * started activity.
 */
package com.dradenix.wear.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.wear.R;
import com.dradenix.wear.TestWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends TestServer {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestWeather.resetClickFilter();
    }

    /** Idles the main looper, with time for worker threads, until the app starts an activity. */
    static Intent waitForStartedActivity(Application app) throws InterruptedException {
        // Runs at most 100 rounds, each giving 100 ms of looper time and 30 ms of real sleep,
        // which is 10 s of looper time and 3 s of sleep in all, before giving up with null.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Returns and consumes the first started intent; any later ones stay queued.
            if (next != null) return next;
            Thread.sleep(30);
        }
        return null;
    }

    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunGoesFromAgreementThroughRegistrationToAddCity() throws Exception {
        grantPermissions();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.sv_cta).getVisibility());

        welcome.findViewById(R.id.confirm).performClick();
        assertTrue(WelcomeActivity.Companion.isStatementGranted());
        // Confirming leads on through registration before the next screen starts, so the test
        // waits instead of reading the started intent at once.
        Intent next = waitForStartedActivity(app);

        String userId = new ProcessPrefer().getUserID();
        // Registration must have stored a real id, neither empty nor "0".
        assertFalse(TextUtils.isEmpty(userId) || "0".equals(userId));
        assertEquals(AreaManagementActivity.class.getName(), next.getComponent().getClassName());
        // Replays the started intent into a real AreaManagementActivity, which must open on
        // fragment 1, tagged "1", and contain the search field.
        AreaManagementActivity areas = Robolectric.buildActivity(AreaManagementActivity.class, next).setup().get();
        assertEquals(1, areas.getCurrentFragment());
        assertTrue(areas.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        assertNotNull(areas.findViewById(R.id.et_search_city));
    }

    @Test
    public void grantedPermissionsStartTheNextScreenOnce() {
        // The grant, a user id and the mobile-data flag are set beforehand, so only the permission
        // step remains.
        WelcomeActivity.Companion.setStatementGrant(true);
        new ProcessPrefer().setUserID("12345");
        new DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, true);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // With permissions not yet granted, setup requests them, and Robolectric records that
        // request as a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        // The permission dialog pauses the screen; its result arrives before the screen resumes.
        controller.pause();
        grantPermissions();
        // new int[4] holds zeros, which equal PackageManager.PERMISSION_GRANTED, so each of the
        // four results reads as granted.
        controller.get().onRequestPermissionsResult(30, new String[4], new int[4]);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(AreaManagementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No second start is queued, so the permission result and the resume must not each start
        // the screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondStartGoesStraightToMainWithComplicationExtras() {
        WelcomeActivity.Companion.setStatementGrant(true);
        AreaInfo info = new AreaInfo();
        info.cityId = 101;
        info.cityName = "北京";
        // A saved area makes this a later start, so WelcomeActivity forwards straight to
        // WeatherMainActivity.
        AreaManager.addArea(app, info);

        Intent launch = new Intent(app, WelcomeActivity.class).putExtra("complication_type", 5001).putExtra("aqi_city", 101);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5001, next.getIntExtra("complication_type", -1));
        assertEquals(101, next.getIntExtra("aqi_city", -1));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void cancelOnAgreementFinishes() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(WelcomeActivity.Companion.isStatementGranted());
    }

    @Test
    public void noNetworkShowsItsView() throws Exception {
        WelcomeActivity.Companion.setStatementGrant(true);
        grantPermissions();
        // A null active network makes the device look offline to the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_network_error).getVisibility());
        // Null means nothing started even after the helper's full wait.
        assertNull(waitForStartedActivity(app));
    }

    @Test
    public void privacyLinkOpensItsPage() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView content = welcome.findViewById(R.id.tv_first_run_agreement_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span must cover exactly the privacy-policy title, brackets included.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // Calling onClick directly takes the place of a tap on the link.
        link.onClick(content);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyNativeActivity.class.getName(), next.getComponent().getClassName());
        PrivacyNativeActivity page = Robolectric.buildActivity(PrivacyNativeActivity.class, next).setup().get();
        assertFalse(page.isFinishing());
    }
}
