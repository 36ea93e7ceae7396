/*
 * Drives AmapLocationWorker under Robolectric with the TestServer running and a watch position set
 * before each test through the watch.latitude and watch.longitude system properties. Results reach
 * a LocateCallback that stores them in a two-slot array, and TestServer.await idles the main
 * Looper until the success slot fills. The first test checks that street and city come from
 * reverse geocoding. The second checks that a cancelled worker can execute again, and that its
 * delayed fallback later delivers the result through onOtherDataReady.
 */
package com.dradenix.location.worker;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.dradenix.TestServer;
import com.dradenix.location.LocateCallback;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.MJLocationOptions;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AmapLocationWorkerTest {

    /**
     * Uses TestServer's static start and stop without extending it, so no network permissions are
     * granted here; placeTheWatch grants only ACCESS_FINE_LOCATION.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @After
    public void clearPosition() {
        // Clears the position so that later test classes in the same JVM do not see it.
        System.clearProperty("watch.latitude");
        System.clearProperty("watch.longitude");
    }

    @Before
    public void placeTheWatch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("watch.latitude", "39.9060");
        System.setProperty("watch.longitude", "116.4074");
    }

    /** Keeps the located fix in located[0] and the one handed over as other data in located[1]. */
    private static LocateCallback into(final MJLocation[] located) {
        return new LocateCallback() {
            @Override
            public void onLocateSuccess(MJLocation location) {
                located[0] = location;
            }

            @Override
            public void onLocateError(MJLocation location) {
            }

            @Override
            public void onOtherDataReady(MJLocation location) {
                located[1] = location;
            }
        };
    }

    @Test
    public void aFixWithoutAStreetGetsTheNearestRoadFromTheReverseGeocoder() throws Exception {
        // Slot 0 is filled by onLocateSuccess and slot 1 by onOtherDataReady; onLocateError leaves
        // both untouched, so a failure shows up as an await timeout.
        final MJLocation[] located = new MJLocation[2];
        new AmapLocationWorker().execute(RuntimeEnvironment.getApplication(), into(located), new MJLocationOptions());
        TestServer.await(() -> located[0] != null);

        assertEquals("东长安街", located[0].getStreet());
        assertEquals("北京", located[0].getCity());
    }

    @Test
    public void aWorkerStartedAgainAfterCancelLocatesAndItsFallbackHandsOverTheFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final MJLocation[] located = new MJLocation[2];
        LocateCallback callback = into(located);
        AmapLocationWorker worker = new AmapLocationWorker();
        worker.execute(app, callback, new MJLocationOptions());
        TestServer.await(() -> located[0] != null);
        worker.cancel();
        // Reset so the second await waits for a result from the restarted run, not the one left
        // over from the first.
        located[0] = null;

        worker.execute(app, callback, new MJLocationOptions());
        TestServer.await(() -> located[0] != null);
        // no final result follows the reverse-geocoded fix, so the 15 s fallback hands it over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("东长安街", located[1].getStreet());
    }
}
