/*
 * Most methods are aliases that forward to d, i, e or the three-argument error, so the debuggable
 * gate is decided in one place. Every message passes through String.valueOf, so a null message is
 * logged as the text "null".
 */
package com.dradenix.tool.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.dradenix.tool.AppDelegate;

/**
 * Logcat facade. Debug and info lines are written only while the app is debuggable
 * (isDebug()); warnings and errors always.
 */
public class Logger {

    /**
     * Reads FLAG_DEBUGGABLE from the application context on each call. Before AppDelegate holds a
     * context it returns false, so debug and info lines logged that early are dropped.
     */
    public static boolean isDebug() {
        Context context = AppDelegate.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Throwable t) {
        // The message is empty; the throwable's stack trace carries the content.
        if (isDebug()) Log.d(tag, "", t);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug()) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        e(tag, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        e(tag, t);
    }

    public static void printException(String tag, Exception e) {
        e(tag, e);
    }
}
