/*
 * Calls android.os.SystemProperties.get(String) by reflection. Any failure to find or invoke it is
 * logged as an error and returns null, so callers must handle null.
 */
package com.dradenix.tool;

import com.dradenix.tool.log.Logger;

import java.lang.reflect.Method;

public class SystemPropertyUtils {
    private static final String TAG = "SystemPropertyUtils";

    /** Reads android.os.SystemProperties by reflection; null when it can't be read. */
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }
}
