/*
 * Checks that StatisticsManager events reach receivers that log under their own tags once the
 * application has scheduled statistics reporting. Two events must reach ServerReceiver and one
 * must reach MobclickAgent.
 */
package com.dradenix.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenix.tool.AppDelegate;
import com.dradenix.wear.MJWearApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    @Test
    public void eventsReachTheReceiversTheirTagNames() {
        ((MJWearApplication) AppDelegate.getAppContext()).scheduleStatisticsReport();
        StatisticsManager.getInstance().onEvent(EVENT_TAG.CITY_ADD);
        StatisticsManager.getInstance().onEventWithDuration(EVENT_TAG.HTTP_UPDATE, "http://h/x", 5, EventParams.getProperty(0));

        assertEquals(2, ShadowLog.getLogsForTag("ServerReceiver").size());
        // The second ServerReceiver log carries the duration event's properties as JSON.
        assertTrue(ShadowLog.getLogsForTag("ServerReceiver").get(1).msg.contains("{\"property1\":0}"));
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
    }
}
