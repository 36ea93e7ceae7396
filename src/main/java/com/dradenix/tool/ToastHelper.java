/*
 * Posts to a handler on the main looper, so the Toast is always made, patched and shown on the
 * main thread. The resource overload looks up its string on the calling thread first. Both
 * overloads need AppDelegate's context to be set already.
 */
package com.dradenix.tool;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread (patched on API 25, see tool.toast.ToastPatcher).
 */
public class ToastHelper {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(int resId) {
        showToast(AppDelegate.getAppContext().getString(resId));
    }

    public static void showToast(final String text) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppDelegate.getAppContext(), text, Toast.LENGTH_SHORT);
                com.dradenix.tool.toast.ToastHelper.patch(toast);
                toast.show();
            }
        });
    }
}
