/*
 * Runs as a JUnit test under Robolectric with native graphics, so views and the watch face draw
 * real pixels into bitmaps. The test method first saves and fetches the requested cities. It then
 * either hands a service class to showOnWatch, or builds activities in a loop that follows
 * getNextStartedActivity for up to five steps. After each activity it pumps the main Looper in
 * paused time, sleeping briefly so worker threads can post results, then dumps each window root
 * not written before. printTexts walks the view tree depth first and prints only visible,
 * on-screen text.
 */
package com.dradenix.wear;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (the host's part, not a test): starts the replacement server and the app under
 * Robolectric from the manifest's launcher activity, as a new user meets it on a first run, or, given
 * -Dactivity=<class> and -Dextras=key=value,..., that activity. It follows each activity the app starts,
 * writes each window to target/window-N.png and prints the texts on screen. -Dcities=101,102 saves those
 * cities and fetches their weather first, as a user who has been through the first run has them (with the
 * mobile-data prompt answered). Given a watch face, it shows the face on a 400 px square screen and writes
 * its frame to target/face.png; given a complication provider, it prints the complication data it gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before the application is built, which TestServer.start needs for the
        // interceptor; nothing here stops it.
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        TestServer.grantNetwork();
        Application app = RuntimeEnvironment.getApplication();
        // An unset property splits into one empty string, skipped below; entries are trimmed, so
        // "101, 102" yields 101 and 102.
        for (String city : System.getProperty("cities", "").split(",")) {
            if (city.isEmpty()) continue;
            AreaInfo area = new AreaInfo();
            area.cityId = Integer.parseInt(city.trim());
            AreaManager.addArea(app, area);
            WeatherProvider.getInstance().refreshWeather(area.cityId);
            // Waits for each city's weather before the next one, so screens open with the data
            // already in WeatherProvider.
            TestServer.await(() -> WeatherProvider.getInstance().getWeather(area.cityId) != null);
            new DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, true);
        }
        String name = System.getProperty("activity", "");
        // With no -Dactivity, Activity.class fails both service checks, so the launcher intent is
        // used.
        Class<?> started = name.isEmpty() ? Activity.class : Class.forName(name);
        if (CanvasWatchFaceService.class.isAssignableFrom(started) || ComplicationProviderService.class.isAssignableFrom(started)) {
            showOnWatch(app, started);
            return;
        }
        // A null launch intent makes the follow loop below run no steps.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        for (String extra : System.getProperty("extras", "").split(",")) {
            // Splits on the first '=' only, and skips entries without one. Example: count=3
            // becomes an int extra, dark=true a boolean, name=x a string.
            String[] kv = extra.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else if (kv[1].matches("true|false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        int shot = 0;
        Set<String> shown = new HashSet<>();
        // At most 5 activities are followed, so a screen that keeps starting another still ends
        // the run.
        for (int step = 0; intent != null && step < 5; step++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 30 rounds give 6 s of Looper time (30 × 200 ms) and about 1.5 s of real time (30 ×
            // 50 ms) for background threads to post.
            for (int i = 0; i < 30; i++) { // let worker threads and delayed messages finish
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            System.out.println("== " + activity.getClass().getName());
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String root : windows.getViewRootNames()) {
                View view = windows.getRootView(root);
                // shown keeps roots already written, so a window that stays across steps is saved
                // once; zero-size roots are skipped because createBitmap rejects a zero width or
                // height.
                if (view.getWidth() == 0 || view.getHeight() == 0 || !shown.add(root)) continue;
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // shot numbers the images across all steps, starting at window-1.png.
                File png = new File("target", "window-" + (++shot) + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("-- " + root + " -> " + png.getAbsolutePath());
                printTexts(view);
            }
            // ShadowToast reports the latest toast of the whole run, so the same toast can print
            // again at later steps.
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Takes the next intent the app started, or null, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** The watch's part: it grants what the face checks, then draws the face or asks the provider for its data. */
    private static void showOnWatch(Application app, Class<?> service) throws Exception {
        // Granted before the service is created, so the permission checks it makes already see
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Qualifiers are set before setupService, so the service is created with this screen
        // configuration.
        RuntimeEnvironment.setQualifiers("w400dp-h400dp");
        CanvasWatchFaceService.Engine engine = null;
        ComplicationManager manager = new ComplicationManager();
        if (CanvasWatchFaceService.class.isAssignableFrom(service)) {
            // The engine is set up by hand: onCreate with its surface holder, empty window insets,
            // then invalidate to ask for a frame.
            engine = Robolectric.setupService(service.asSubclass(CanvasWatchFaceService.class)).onCreateEngine();
            engine.onCreate(engine.getSurfaceHolder());
            engine.onApplyWindowInsets(new WindowInsets.Builder().build());
            engine.invalidate();
        } else {
            // A provider is asked once for complication id 1 as short text, and the
            // ComplicationManager instance collects what it sends.
            Robolectric.setupService(service.asSubclass(ComplicationProviderService.class))
                    .onComplicationUpdate(1, ComplicationData.TYPE_SHORT_TEXT, manager);
        }
        // 80 rounds give 16 s of Looper time and about 4 s of real time.
        for (int i = 0; i < 80; i++) { // let the weather come in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        if (engine != null) {
            File png = new File("target", "face.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                engine.getFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + service.getName() + " -> " + png.getAbsolutePath());
        } else {
            // Reads back id 1, the one requested above; the short text is resolved at time 0.
            ComplicationData data = manager.getComplicationData(1);
            System.out.println("== " + service.getName() + ": text " + data.getShortText().getText(app, 0)
                    + ", icon " + app.getResources().getResourceEntryName(data.getIcon().getResId())
                    + ", tap " + shadowOf(data.getTapAction()).getSavedIntent().toUri(0));
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible, or is wholly off screen by getGlobalVisibleRect, is skipped
        // with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
