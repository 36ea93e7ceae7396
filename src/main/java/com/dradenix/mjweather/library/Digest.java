/*
 * Loads the native library "encrypt" when the class initialises and wraps one native call that
 * takes the application context and a string, returning its encoded result.
 */
package com.dradenix.mjweather.library;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.Logger;

public class Digest {

    static {
        try {
            // A load failure is only logged, so the class still initialises; a later native call
            // then fails and encodeParams catches it.
            System.loadLibrary("encrypt");
        } catch (Throwable e) {
            Logger.logException("Digest", e);
        }
    }

    private static native String nativeEncodeParams(Context context, String s);

    /*
     * 通过native库加密参数，失败时返回空字符串
     */
    public static String encodeParams(String buildInfo) {
        Logger.log("nativelog", "native");
        String ret = "";
        try {
            // Any Throwable, including a link error when the library did not load, leaves ret as
            // the empty string.
            ret = nativeEncodeParams(AppDelegate.getAppContext(), buildInfo);
        } catch (Throwable e) {
            Logger.logException("Digest", e);
        }
        Logger.log("nativelog", "ret" + ret);
        return ret;
    }

}
