/*
 * Entry helpers for tips: createTextTip returns an unshown, text-only MJTipView builder on the
 * application context from AppDelegate, and patch applies ToastPatcher only on API 24 and 25.
 */
package com.dradenix.tool.toast;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dradenix.tool.AppDelegate;

/**
 * Toast类的入口帮助方法
 *
 */

public class ToastHelper {

    public static MJTipView.Builder createTextTip(Context context, CharSequence tip, int duration) {

        MJTipView.Builder builder = new MJTipView.Builder(AppDelegate.getAppContext());

        // LENGTH_LONG maps to 4500 ms and any other value, LENGTH_SHORT included, to 3000 ms; a
        // null tip throws at toString below.
        if (duration == Toast.LENGTH_LONG) {
            builder.withDuration(4500);
        } else {
            builder.withDuration(3000);
        }
        builder.withMessage(tip.toString());
        builder.withMode(MJTipView.TipMode.TEXT);
        return builder;
    }

    /**
     * 打补丁
     * {@link ToastPatcher}
     *
     * @param toast 要打补丁的Toast
     */
    public static void patch(Toast toast) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
            ToastPatcher.patch(toast);
        }
    }
}
