/*
 * Checks that AqiActivity shows the air-quality values of the city named by the aqi_city extra. It
 * also checks that a new intent switches the same activity to another city. Weather for both
 * cities is fetched from the TestServer data before each test, so the screen has it at creation.
 */
package com.dradenix.wear.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dradenix.TestServer;
import com.dradenix.wear.R;
import com.dradenix.wear.TestWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AqiActivityTest extends TestServer {

    @Before
    public void setUp() throws Exception {
        TestWeather.fetch(104);
        TestWeather.fetch(101);
    }

    /**
     * Reads a TextView's text by id; an id that is missing or not a TextView fails with an
     * exception rather than an assertion.
     */
    private static String text(AqiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCityAqiAndTheCityOfANewIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AqiActivity.class).putExtra("aqi_city", 104);
        ActivityController<AqiActivity> controller = Robolectric.buildActivity(AqiActivity.class, intent).setup();
        AqiActivity activity = controller.get();
        assertEquals("成都", text(activity, R.id.tv_aqi_city));
        assertEquals("160", text(activity, R.id.tv_aqi_num));
        assertEquals("中度污染", text(activity, R.id.tv_aqi_level));
        assertEquals(activity.getString(R.string.pm_masks_4), text(activity, R.id.tv_aqi_masks));
        assertEquals(activity.getString(R.string.pm_sport_3), text(activity, R.id.tv_aqi_sport));

        // newIntent delivers the intent to the running activity, and the same activity object is
        // read afterwards.
        controller.newIntent(new Intent(activity, AqiActivity.class).putExtra("aqi_city", 101));
        assertEquals("北京", text(activity, R.id.tv_aqi_city));
        assertEquals("85", text(activity, R.id.tv_aqi_num));
        assertEquals("良", text(activity, R.id.tv_aqi_level));
    }
}
