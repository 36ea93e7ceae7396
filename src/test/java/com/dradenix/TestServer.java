package com.dradenix;

import android.Manifest;
import android.os.Looper;

import com.dradenix.http.ServerInterceptor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the replacement server from stubs/server, started once per test JVM on a free
 * loopback port, with the property weather.server pointing the app at it. A test class that
 * extends it has the server for the class and the network permissions in each test.
 */
public abstract class TestServer {
    private static WeatherServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        start();
    }

    @AfterClass
    public static void stopServer() {
        stop();
    }

    @Before
    public void grantNetworkPermissions() {
        grantNetwork();
    }

    /**
     * Call from @BeforeClass, before the application starts, so that it adds the interceptor.
     */
    public static synchronized WeatherServer start() throws IOException {
        if (server == null) {
            server = new WeatherServer(0, WeatherServer.defaultDataFile());
        }
        System.setProperty(ServerInterceptor.PROPERTY, server.url());
        return server;
    }

    /**
     * Call from @AfterClass: later test classes in this JVM reach the hosts the code names again.
     */
    public static void stop() {
        System.clearProperty(ServerInterceptor.PROPERTY);
    }

    /**
     * Call from @Before: grants the permissions that every request checks.
     */
    public static void grantNetwork() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Runs the main Looper until the condition holds (results of worker threads arrive there).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
