package com.dradenix.tool;

import android.os.SystemClock;

/**
 * Lets a click through only when the last accepted click is at least MIN_INTERVAL ms ago.
 * canClick returns true for a click that may go ahead.
 */
public class ClickFilter {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick = -MIN_INTERVAL;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < MIN_INTERVAL) {
            return false;
        }
        sLastClick = now;
        return true;
    }

    /** null, blank and the text "null" count as empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }
}
