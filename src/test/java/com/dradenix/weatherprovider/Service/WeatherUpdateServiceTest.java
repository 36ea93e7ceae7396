/*
 * Tests of automatic updates. Starting the update service for a saved city fetches its weather and
 * schedules an alarm that turning auto-update off cancels. With an update window set around the
 * current time, setting a one-hour interval schedules the next alarm an hour ahead.
 */
package com.dradenix.weatherprovider.Service;

import android.app.AlarmManager;
import android.content.Context;

import com.dradenix.TestServer;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.tool.preferences.SettingPrefer;
import com.dradenix.wear.TestWeather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.AutoUpdateScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest extends TestServer {

    @Test
    public void startUpdatesTheCurrentCityAndSchedulesTheNextUpdate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AreaManager.addArea(context, TestWeather.area(105, "伦敦"));
        // Auto-update is on before the service starts, so the start also schedules the next alarm.
        SettingPrefer.getInstance().setAutoUpdate(true);

        Robolectric.buildService(WeatherUpdateService.class).create().startCommand(0, 1);
        TestServer.await(() -> WeatherProvider.getInstance().getWeather(105) != null);
        assertEquals("伦敦", WeatherProvider.getInstance().getWeather(105).mDetail.mCityName);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.getNextScheduledAlarm());

        AutoUpdateScheduler.setAutoUpdate(false);
        // Turning auto-update off must remove the pending alarm at once, with no wait.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void insideTheWindowTheNextUpdateFollowsTheIntervalSet() {
        Context context = RuntimeEnvironment.getApplication();
        // HH:mm keeps only hours and minutes in local time, so the window is minute-precise.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        long now = new Date().getTime();
        // The window runs from one hour before now to three hours after; at 14:30 that is 13:30 to
        // 17:30.
        SettingPrefer.getInstance().putValue(SettingPrefer.KeyConstant.AUTO_UPDATE_START_TIME, format.format(new Date(now - 3600000)));
        SettingPrefer.getInstance().putValue(SettingPrefer.KeyConstant.AUTO_UPDATE_END_TIME, format.format(new Date(now + 3 * 3600000)));

        // The interval is in hours: 1f puts the next alarm 3,600,000 ms after now, within the
        // 5,000 ms allowed for the time spent between reading now and scheduling.
        AutoUpdateScheduler.setAutoUpdateInterval(1f);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(now + 3600000, alarms.getNextScheduledAlarm().triggerAtTime, 5000);
    }
}
