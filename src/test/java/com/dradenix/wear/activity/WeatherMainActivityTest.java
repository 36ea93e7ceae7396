/*
 * Runs WeatherMainActivity under Robolectric and checks its grid pager. Row 0 holds the city
 * pages, and rows 1 to 3 hold the 24-hour trend, the day trend and the index list. setUp clears
 * WeatherUpdater's last-update times, marks the mobile-data prompt as already shown and saves
 * areas 101 and 102. With those two areas, row 0 has three columns, the last being an
 * AddAreaFragment. page reads a fragment from the adapter's cache by its key. awaitCity waits
 * through TestServer.await until a column shows the expected name and temperature. The tests move
 * around with synthetic swipes or setCurrentItem, and idle the main looper so scrolls and posted
 * work finish.
 */
package com.dradenix.wear.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.R;
import com.dradenix.wear.TestWeather;
import com.dradenix.wear.adapter.IndexAdapter;
import com.dradenix.wear.adapter.WeatherPagerAdapter;
import com.dradenix.wear.area.AreaSelection;
import com.dradenix.wear.domain.AqiDetailEntity;
import com.dradenix.wear.fragment.AddAreaFragment;
import com.dradenix.wear.fragment.CitySketchFragment;
import com.dradenix.wear.fragment.Hour24TrendFragment;
import com.dradenix.wear.fragment.IndexFragment;
import com.dradenix.wear.fragment.TrendFragment;
import com.dradenix.wear.view.AutoSplitTextView;
import com.dradenix.wear.view.Forecast15DaysCurveView;
import com.dradenix.wear.view.ScrollControlRecyclerView;
import com.dradenix.wear.view.ScrollGridViewPager;
import com.dradenix.wear.view.Today24HourView;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherMainActivityTest extends TestServer {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller opened by start is kept here, so tearDown can pause, stop and destroy each
     * one and no activity stays resumed after its test.
     */
    private final List<ActivityController<WeatherMainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // This static map outlives a single test, so entries left by an earlier test are cleared
        // before the activity starts.
        WeatherUpdater.lastUpdateTimes.clear();
        // Keeps the mobile-data dialog from appearing at start; theMobileDataPromptWaitsForAButton
        // sets this back to false.
        new DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, true);
        AreaManager.addArea(app, TestWeather.area(101, "北京"));
        AreaManager.addArea(app, TestWeather.area(102, "上海"));
    }

    @After
    public void tearDown() {
        for (ActivityController<WeatherMainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private WeatherMainActivity start(Intent intent) {
        ActivityController<WeatherMainActivity> controller = Robolectric.buildActivity(WeatherMainActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static ScrollGridViewPager pager(WeatherMainActivity activity) {
        return activity.findViewById(R.id.gridpager);
    }

    private static Fragment page(WeatherMainActivity activity, int row, int col) {
        // Keys have the form "row:R,col:C"; for example, row 0, column 2 gives "row:0,col:2".
        return ((WeatherPagerAdapter) pager(activity).getAdapter()).getFragmentCache().get("row:" + row + ",col:" + col);
    }

    private static String text(Fragment fragment, int id) {
        View view = fragment.getView();
        // Yields null when the fragment has no view yet, so the equals checks in awaitCity simply
        // fail and the wait goes on instead of throwing.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void awaitCity(WeatherMainActivity activity, int col, String name, String temperature) throws Exception {
        TestServer.await(() -> page(activity, 0, col) instanceof CitySketchFragment
                && temperature.equals(text(page(activity, 0, col), R.id.currentTemperature))
                && name.equals(text(page(activity, 0, col), R.id.cityName)));
    }

    /** A finger drag across the pager, from its centre by dx, dy, lifted after 100 ms. */
    private static void swipe(ScrollGridViewPager pager, float dx, float dy) {
        // Starts at the centre and moves in five steps, 20 ms apart, each covering a fifth of the
        // drag. For example, dx = -600 moves x by -120 per step, and the finger lifts at 100 ms at
        // the full offset.
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Allows 500 ms of looper time so the pager settles on its page before the caller reads
        // the row or column.
        idle(500);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTwoSavedCitiesAndTheCurrentCityInRowsOneToThree() throws Exception {
        WeatherMainActivity activity = start(new Intent(app, WeatherMainActivity.class));
        ScrollGridViewPager pager = pager(activity);
        // Column 0 is the first saved area, 101, which the test expects at 12°.
        awaitCity(activity, 0, "北京", "12°");
        assertEquals(3, pager.getAdapter().getColumnCount(0));
        assertTrue(page(activity, 0, 2) instanceof AddAreaFragment);
        // One indicator dot for each row-0 column, so three here.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_circle)).getChildCount());

        // Dragging left by 60% of the width moves one column to the right, to the second saved
        // area.
        swipe(pager, -pager.getWidth() * 0.6f, 0);
        assertEquals(1, pager.getCurrentColumn());
        awaitCity(activity, 1, "上海", "15°");

        // Dragging up by 60% of the height moves from row 0 to row 1.
        swipe(pager, 0, -pager.getHeight() * 0.6f);
        assertEquals(1, pager.getCurrentRow());
        assertTrue(page(activity, 1, 0) instanceof Hour24TrendFragment);
        // The page's view must sit directly inside the pager, not inside another container.
        assertSame(pager, page(activity, 1, 0).getView().getParent());

        // Jumps straight to row 2 without animation; the 100 ms idle lets the fragment attach its
        // view.
        pager.setCurrentItem(2, 0, false);
        idle(100);
        assertTrue(page(activity, 2, 0) instanceof TrendFragment);
        LinearLayout days = page(activity, 2, 0).getView().findViewById(R.id.ll_day_view_container);
        assertEquals(7, days.getChildCount());

        pager.setCurrentItem(3, 0, false);
        idle(100);
        assertTrue(page(activity, 3, 0) instanceof IndexFragment);
        ScrollControlRecyclerView list = page(activity, 3, 0).getView().findViewById(R.id.listview);
        IndexAdapter indexes = (IndexAdapter) list.getAdapter();
        assertEquals("运动", indexes.getMWeatherIndexInfoList().get(0).mTitle);
        assertEquals(3, pager.getCurrentRow());
        // a tap opens an index's detail; the driving-restriction index (code 1) takes no selection
        TestWeather.resetClickFilter();
        list.getChildAt(0).performClick();
        // Allows 600 ms of looper time after the tap before the selection and the detail view are
        // read.
        idle(600);
        assertEquals(0, indexes.getSelectedPosition());
        assertTrue(list.getChildAt(0).findViewById(R.id.index_detail) != null);
        list.getChildAt(1).performClick();
        idle(600);
        // Tapping the second row leaves the selection at 0, so that row is the one that takes no
        // selection.
        assertEquals(0, indexes.getSelectedPosition());

        // back on the city row the pager lands on the city the rows below showed
        pager.setCurrentItem(1, 0, false);
        // The pager first jumps to row 1, then drags down to row 0. Column 1 must be current, the
        // Shanghai column that row 0 showed before the rows below.
        swipe(pager, 0, pager.getHeight() * 0.6f);
        assertEquals(0, pager.getCurrentRow());
        assertEquals(1, pager.getCurrentColumn());

        // a page scrolled by 10 px or more keeps the touch from the screen
        List<Boolean> grants = new ArrayList<>();
        // Records every intercept-state change the pager reports. With scrollOffset at 10, even a
        // zero-distance drag must report at least one change, and none of them true.
        pager.setChangeInterceptStateListener(grants::add);
        pager.scrollOffset = 10;
        swipe(pager, 0, 0);
        assertFalse(grants.isEmpty() || grants.contains(true));
    }

    @Test
    public void viewsOfThePagesMadeInCodeTakeTheirData() {
        // the 15-day curve made in code takes its days
        Forecast15DaysCurveView curve = new Forecast15DaysCurveView(app);
        // Only checks that a width of 300 and two identical days go through setData without
        // throwing; nothing is asserted afterwards.
        curve.setWidth(300);
        ForecastDayList.ForecastDay day = new ForecastDayList.ForecastDay();
        day.mTemperatureHigh = 20;
        curve.setData(Arrays.asList(day, day), TimeZone.getDefault());

        // an index text whose padding leaves less room than one character
        AutoSplitTextView detail = new AutoSplitTextView(app);
        // With 50 px of padding on each side of a 100 px view, no text width remains, so each
        // character goes on its own line: "风大" becomes "风\n大".
        detail.setPadding(50, 0, 50, 0);
        detail.setText("风大");
        detail.layout(0, 0, 100, 100);
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        detail.measure(exactly, exactly);
        assertEquals("风\n大", detail.getText().toString());

        // the AQI trend of the hours around now marks the current one
        List<AqiDetailEntity.ResultBean.TrendHourBean> trend = new ArrayList<>();
        // Six points on the hour, from two hours before the current hour to three after, so the
        // current hour is the third point (i = 2).
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        hour.add(Calendar.HOUR_OF_DAY, -2);
        for (int i = 0; i < 6; i++, hour.add(Calendar.HOUR_OF_DAY, 1)) {
            AqiDetailEntity.ResultBean.TrendHourBean point = new AqiDetailEntity.ResultBean.TrendHourBean();
            point.time = hour.getTimeInMillis();
            trend.add(point);
        }
        Today24HourView chart = new Today24HourView(app);
        chart.setWeatherData(trend);
        chart.layout(0, 0, 2000, 400);
        List<String> texts = new ArrayList<>();
        // A Canvas subclass records each string passed to this drawText overload instead of
        // drawing it, so the test can look for the now label.
        chart.draw(new Canvas(Bitmap.createBitmap(2000, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The collected texts serve as the failure message, showing what was drawn instead.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.now)));
    }

    @Test
    public void theMobileDataPromptWaitsForAButton() throws Exception {
        // Undoes setUp's flag so the mobile-data dialog appears on start.
        new DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, false);
        WeatherMainActivity activity = start(new Intent(app, WeatherMainActivity.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // Back must leave the dialog showing; the positive button then lets the activity go on and
        // show the first city.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        awaitCity(activity, 0, "北京", "12°");
    }

    @Test
    public void complicationCodesLandOnTheirRowOrOnTheAqiScreen() throws Exception {
        // Each pair is a complication_type extra and the pager row it must open on: 201 stays on
        // row 0, 202 opens row 2 and 203 opens row 3.
        int[][] codes = {{201, 0}, {202, 2}, {203, 3}};
        for (int[] code : codes) {
            WeatherMainActivity activity = start(new Intent(app, WeatherMainActivity.class).putExtra("complication_type", code[0]));
            awaitCity(activity, 0, "北京", "12°");
            // Allows 700 ms of looper time after the city appears, so the jump to the requested
            // row can finish.
            idle(700);
            assertEquals("code " + code[0], code[1], pager(activity).getCurrentRow());
        }
        // 5001 instead starts AqiActivity, with aqi_city set to the first saved area, 101.
        WeatherMainActivity activity = start(new Intent(app, WeatherMainActivity.class).putExtra("complication_type", 5001));
        awaitCity(activity, 0, "北京", "12°");
        idle(100);
        Intent aqi = shadowOf(activity).getNextStartedActivity();
        assertEquals(AqiActivity.class.getName(), aqi.getComponent().getClassName());
        assertEquals(101, aqi.getIntExtra("aqi_city", -1));
    }

    @Test
    public void followsCitiesAddedAndDeletedThroughEvents() throws Exception {
        WeatherMainActivity activity = start(new Intent(app, WeatherMainActivity.class));
        ScrollGridViewPager pager = pager(activity);
        awaitCity(activity, 0, "北京", "12°");

        AreaInfo guangzhou = TestWeather.area(103, "广州");
        AreaManager.addArea(app, guangzhou);
        // The event is posted after AreaManager already holds the area. Guangzhou then takes
        // column 2, where the add page was, the column count stays at three, and the pager moves
        // to it.
        EventBus.getDefault().post(new AreaSelection(guangzhou, 0));
        awaitCity(activity, 2, "广州", "24°");
        assertEquals(3, pager.getAdapter().getColumnCount(0));
        assertEquals(2, pager.getCurrentColumn());

        // After area 101 is deleted and its event posted, Guangzhou shifts to column 1 and becomes
        // current, and the add page returns in column 2.
        AreaManager.deleteArea(app, 101);
        EventBus.getDefault().post(new AreaSelection(TestWeather.area(101, "北京"), 1));
        awaitCity(activity, 1, "广州", "24°");
        assertEquals(1, pager.getCurrentColumn());
        assertEquals(3, pager.getAdapter().getColumnCount(0));
        assertTrue(page(activity, 0, 2) instanceof AddAreaFragment);
    }
}
