/*
 * Reports whether hooking was detected on the device. run checks XposedChecker, turns any detected
 * module names into a JSON array, and sends one statistics event. The event carries the hooked
 * flag, the stored disable setting and the module list.
 */
package com.dradenix.http.register;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.XposedChecker;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.List;

import org.json.JSONArray;

/**
 * 事件触发 上传xposed状态信息
 */
class XposedStatusReporter implements Runnable {
    final DeviceIDManager manager;

    XposedStatusReporter(DeviceIDManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Logger.e("DeviceIDManager", "eventXposed:");
        boolean hooked = XposedChecker.isHooked();
        // modules stays an empty string when nothing is hooked or no module names are found, so
        // the event always carries a string.
        String modules = "";
        if (hooked) {
            List<String> hookedModules = XposedChecker.getHookedModules();
            if (!hookedModules.isEmpty()) {
                modules = (new JSONArray(hookedModules)).toString();
            }
        }
        String statusStr = hooked ? "1" : "0";

        // The disable flag comes from stored preferences and does not depend on the detection
        // result.
        String disableStatus = new ProcessPrefer().isDisableXposed() ? "1" : "0";
        StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_APP_DEVICE_XPOSED_STATUS, statusStr, EventParams.getProperty(disableStatus, modules));
    }
}
