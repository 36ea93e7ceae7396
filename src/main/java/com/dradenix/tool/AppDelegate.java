package com.dradenix.tool;

import android.content.Context;

/**
 * Hands out the application context that the application class sets in its onCreate.
 */
public class AppDelegate {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
