/*
 * Drives AreaManagementActivity under Robolectric with the TestServer running. It covers search
 * and add, the three-city limit, back handling, swipe gestures, row selection margins and
 * deletion. Each test resets ClickFilter and sets the statement grant, then saves areas through
 * AreaManager as needed before building the activity. Touches go through the activity's
 * dispatchTouchEvent as synthetic down, move and up events. Each touch ends with idle, which
 * advances the main Looper by one second of paused time plus a short real sleep. Outcomes are read
 * from toasts, view state and AreaManager's stored list.
 */
package com.dradenix.wear.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.wear.R;
import com.dradenix.wear.TestWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaManagementActivityTest extends TestServer {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without the reset, a test's first tap could be filtered out against the click time left
        // by an earlier test.
        TestWeather.resetClickFilter();
        WelcomeActivity.Companion.setStatementGrant(true);
    }

    private void saveArea(int cityId, String name, boolean location) {
        AreaInfo info = new AreaInfo();
        info.cityId = cityId;
        info.cityName = name;
        info.isLocation = location;
        // Location areas go through addLocationArea, which AreaManagerTest shows putting them
        // first.
        if (location) AreaManager.addLocationArea(app, info);
        else AreaManager.addArea(app, info);
    }

    /** The add-city page of a first run whose location permission was refused: it opens on the search input. */
    private AreaManagementActivity openFirstRunAddCity() {
        Intent intent = new Intent(app, AreaManagementActivity.class).putExtra("isFirstRun", true).putExtra("isCancel", true);
        AreaManagementActivity activity = Robolectric.buildActivity(AreaManagementActivity.class, intent).setup().get();
        // Runs messages posted during setup before the tests inspect the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * One second of paused main-Looper time, then 20 ms of real time for background threads to
     * post back.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(20);
    }

    @Test
    public void searchingAndAddingACityOpensTheMainScreen() throws Exception {
        AreaManagementActivity activity = openFirstRunAddCity();
        EditText input = activity.findViewById(R.id.et_search_city);
        assertTrue(input.isFocusableInTouchMode());

        input.setText("北京");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = activity.findViewById(R.id.lv_city_result);
        // Polls up to 100 idle rounds for the server's search results before asserting.
        for (int i = 0; i < 100 && results.getAdapter().getCount() == 0; i++) idle();
        assertTrue(results.getAdapter().getCount() > 0);
        // Clicking the first result saves it; on a first run the activity then starts
        // WeatherMainActivity and finishes.
        shadowOf(results).performItemClick(0);

        List<AreaInfo> areas = AreaManager.getAllAreas(app);
        assertEquals(1, areas.size());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFourthCityIsRefused() {
        saveArea(101, "北京", false);
        saveArea(102, "上海", false);
        saveArea(103, "广州", false);

        AreaManagementActivity activity = openFirstRunAddCity();

        // With three cities saved, opening the add page shows the limit toast and leaves the
        // search input not focusable in touch mode.
        assertEquals("最多只能添加3个城市", ShadowToast.getTextOfLatestToast());
        assertFalse(((EditText) activity.findViewById(R.id.et_search_city)).isFocusableInTouchMode());
    }

    @Test
    public void backFirstClosesTheSearchThenTheFirstRun() {
        AreaManagementActivity activity = openFirstRunAddCity();
        EditText input = activity.findViewById(R.id.et_search_city);

        // The first back only leaves the search input; the second finishes the first-run page.
        activity.onBackPressed();
        assertFalse(input.isFocusableInTouchMode());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A tap as the screen delivers it: through the activity, which clears its deleted-item flag on each touch. */
    private static void tap(AreaManagementActivity activity, View view) throws InterruptedException {
        touch(activity, view, 0, 0);
    }

    /** A touch from the view's centre that moves by dx, dy before it lifts (no move when both are 0). */
    private static void touch(AreaManagementActivity activity, View view, float dx, float dy) throws InterruptedException {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Centre of the view in window coordinates; e.g. a 200×60 view at (10, 100) is touched at
        // (110, 130).
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, optional move at +20 ms and up at +50 ms share one down time, so they form one
        // gesture.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private static void delete(AreaManagementActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.add_city_lv);
        idle();
        // The first tap selects the row, which makes its delete_city view reachable for the second
        // tap.
        tap(activity, list.findViewHolderForAdapterPosition(position).itemView);
        // The widened item may reach past the screen: scroll it in, as a swipe would.
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        idle();
        tap(activity, list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete_city));
    }

    @Test
    public void aFlatSwipeOnPagesBelowTheTopGoesBackThenCloses() throws Exception {
        saveArea(101, "北京", false);
        AreaManagementActivity activity = openFirstRunAddCity();
        // Pushes the content 40 px down, so the swipes start below the top of the screen.
        activity.findViewById(R.id.container).setPadding(0, 40, 0, 0);
        idle();

        // a flat swipe, 30 px right and 3 px down
        touch(activity, activity.findViewById(R.id.et_search_city), 30, 3);
        // On the search page, the flat swipe goes back to page 0, whose list add_city_lv is
        // touched next, rather than closing.
        assertEquals(0, activity.getCurrentFragment());
        idle();
        RecyclerView list = activity.findViewById(R.id.add_city_lv);
        touch(activity, list.findViewHolderForAdapterPosition(0).itemView, 30, 3);
        // On page 0 the same flat swipe finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Compares both margins as one string, so a failure shows the row and both values, e.g.
     * expected "40,60" for row 1.
     */
    private static void assertInfoMargins(RecyclerView list, int position, int left, int right) {
        View info = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.city_info_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) info.getLayoutParams();
        assertEquals("row " + position, left + "," + right, params.leftMargin + "," + params.rightMargin);
    }

    @Test
    public void onlyTheSelectedRowIsIndentedAndPastTheFirstItKeepsItsRightMargin() throws Exception {
        saveArea(101, "北京", false);
        saveArea(102, "上海", false);
        AreaManagementActivity activity = Robolectric.buildActivity(AreaManagementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.add_city_lv);
        idle();

        tap(activity, list.findViewHolderForAdapterPosition(0).itemView);
        // Selecting row 0 indents its info layout by 40 on the left and leaves row 1 at 0,0.
        assertInfoMargins(list, 0, 40, 0);
        assertInfoMargins(list, 1, 0, 0);

        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        idle();
        tap(activity, list.findViewHolderForAdapterPosition(1).itemView);
        assertInfoMargins(list, 0, 0, 0);
        // Selecting row 1 clears row 0's indent; on a row past the first, the right margin of 60
        // is kept.
        assertInfoMargins(list, 1, 40, 60);
    }

    @Test
    public void deletingACityKeepsTheLastOne() throws Exception {
        saveArea(101, "北京", false);
        saveArea(102, "上海", false);
        AreaManagementActivity activity = Robolectric.buildActivity(AreaManagementActivity.class).setup().get();

        // Deleting row 1 of two succeeds; deleting the last remaining row is refused with a toast
        // and leaves one city.
        delete(activity, 1);
        assertEquals(1, AreaManager.getAllAreas(app).size());

        delete(activity, 0);
        assertEquals("至少保留一个城市", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AreaManager.getAllAreas(app).size());
    }

    @Test
    public void theLocatedCityCannotBeDeleted() throws Exception {
        saveArea(-99, "海淀", true);
        saveArea(101, "北京", false);
        AreaManagementActivity activity = Robolectric.buildActivity(AreaManagementActivity.class).setup().get();

        // The location area sits at position 0, so this targets it; the toast appears and both
        // cities remain.
        delete(activity, 0);

        assertEquals("定位城市不可删除", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AreaManager.getAllAreas(app).size());
    }
}
