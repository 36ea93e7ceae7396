/*
 * Uses reflection to swap a Toast's internal TN handler for a SafeHandler, so exceptions thrown
 * while it dispatches messages are logged rather than propagated. The static block resolves the
 * mTN and mHandler fields once, and patch wraps the handler of one toast.
 */
package com.dradenix.tool.toast;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dradenix.tool.log.Logger;

import java.lang.reflect.Field;

/**
 * 通过反射把Toast内部TN的Handler替换为SafeHandler，
 * 捕获分发消息时抛出的异常。
 */
public class ToastPatcher {
    private static Field tnField;
    private static Field handlerField;

    static {
        // If a lookup fails it is logged and the field stays null; patchHandler then throws on
        // use, logs it, and leaves the toast unpatched.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            Logger.d("SafeToast", e);
        }
    }

    private static void patchHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {
            Logger.d("SafeToast", e);
        }
    }


    public static void patch(Toast toast) {
        patchHandler(toast);
    }

    private static class SafeHandler extends Handler {
        private Handler delegate;

        SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Logger.d("SafeToast", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }
}
