/*
 * Tests the request layer end to end. StringRequest subclasses parse JSON into MJBaseRespRc
 * responses, StreamRequest subclasses return the raw body, and failures reach a ResultCallback as
 * an MJException code. Each test starts a fresh MockWebServer, grants network permissions,
 * re-inits DeviceTool and sets user id 1234. It then checks what the server recorded: method, body
 * layout, headers, query parameters and request count. Only one test turns caching on, and it
 * resets the cache directory to null afterwards.
 */
package com.dradenix.requestcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.requestcore.request.RequestFactory;
import com.dradenix.requestcore.request.UrlParamRequestFactory;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests go through RequestManager's client, with the common params of the RequestReporter that
 * MJWearApplication installs, to a MockWebServer on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    /**
     * Response type for CityRequest; name is read from the response JSON field of the same name.
     */
    public static class CityResp extends MJBaseRespRc {
        String name;
    }

    /**
     * Keeps StringRequest's default request factory, which the first test shows posting a JSON
     * body with params and common objects.
     */
    static class CityRequest extends StringRequest<CityResp> {
        CityRequest(String url, int cityId) {
            super(url);
            addParam("city_id", cityId);
        }
    }

    /**
     * Overrides createMethod with UrlParamRequestFactory, so params travel in the query string of
     * a GET, as streamRequestGetsTheBodyAsStream checks.
     */
    static class FileRequest extends StreamRequest {
        FileRequest(String url) {
            super(url);
            addParam("name", "city list");
        }

        @Override
        protected RequestFactory createMethod() {
            return new UrlParamRequestFactory();
        }
    }

    /**
     * Records whichever of onSuccess and onFailure ran; the tests idle the main Looper before
     * reading it.
     */
    static class Result<M> extends ResultCallback<M> {
        M value;
        MJException error;

        @Override
        protected void onSuccess(M value) {
            this.value = value;
        }

        @Override
        protected void onFailure(MJException e) {
            error = e;
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test gets its own server and port, shut
     * down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Install-time permissions are not granted under Robolectric.
        shadowOf((Application) AppDelegate.getAppContext()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // DeviceTool keeps the context of the first application; take this test's one.
        DeviceTool.init();
        // Uid 1234 is expected in common.uid and at the end of the RTraceID header.
        new ProcessPrefer().setUserID("1234");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void stringRequestPostsCommonParamsAndParsesResult() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"rc\":{\"c\":0,\"p\":\"ok\"},\"name\":\"Beijing\"}"));

        // executeSync without a callback blocks and returns the parsed response.
        CityResp resp = new CityRequest(server.url("/city").toString(), 2).executeSync();

        assertTrue(resp.OK());
        assertEquals("Beijing", resp.name);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The posted body holds two objects: params with the request's own parameters and common
        // with the shared fields.
        JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals(2, body.getAsJsonObject("params").get("city_id").getAsInt());
        JsonObject common = body.getAsJsonObject("common");
        assertEquals("Android", common.get("platform").getAsString());
        assertEquals("1234", common.get("uid").getAsString());
        assertEquals("com.dradenix.wear", common.get("package_name").getAsString());
        assertEquals(DeviceTool.getImei(), common.get("identifier").getAsString());
        String tag = request.getHeader("RTraceID");
        // Expected form: digits, a dash, 32 lowercase hex digits, a dash, then the uid, e.g.
        // 12345-<32 hex>-1234.
        assertTrue(tag, tag.matches("\\d+-[0-9a-f]{32}-1234"));
    }

    @Test
    public void streamRequestGetsTheBodyAsStream() throws Exception {
        server.enqueue(new MockResponse().setBody("beijing,shanghai"));

        InputStream stream = new FileRequest(server.url("/list").toString()).executeSync();

        assertEquals("beijing,shanghai", new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("city list", request.getRequestUrl().queryParameter("name"));
    }

    @Test
    public void requestConfigCachesInTheCacheDir() throws Exception {
        server.enqueue(new MockResponse().setBody("beijing,shanghai"));
        server.enqueue(new MockResponse().setBody("beijing,shanghai"));
        // Two responses are enqueued, but with caching on and cacheMaxAge 60 the second identical
        // GET is answered from the cache, so the server counts only one request.
        RequestManager.getInstance().setCacheDir(Files.createTempDirectory("cache").toFile());
        RequestConfig config = new RequestConfig();
        config.useCache = true;
        config.cacheMaxAge = 60;

        for (int i = 0; i < 2; i++) {
            FileRequest request = new FileRequest(server.url("/list").toString());
            request.setRequestBuilder(config);
            try (InputStream stream = request.executeSync()) {
                assertEquals("beijing,shanghai", new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
            }
        }
        // RequestManager is a shared instance, so the cache directory is reset before the next
        // test uses it.
        RequestManager.getInstance().setCacheDir(null);

        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void serverErrorFailsWith602() {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        Result<CityResp> result = new Result<>();

        // With a callback passed, executeSync returns null; the 500 status reaches the callback as
        // code 602.
        assertNull(new CityRequest(server.url("/city").toString(), 2).executeSync(result));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(result.value);
        assertEquals(602, result.error.getCode());
    }

    @Test
    public void noNetworkFailsWith1001BeforeSending() {
        Context context = AppDelegate.getAppContext();
        // A null active network makes the request fail with 1001 before any connection, so the
        // server's request count stays 0.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result<CityResp> result = new Result<>();

        new CityRequest(server.url("/city").toString(), 2).execute(result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1001, result.error.getCode());
        assertEquals(0, server.getRequestCount());
    }
}
