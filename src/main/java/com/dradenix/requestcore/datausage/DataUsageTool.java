/*
 * Turns the string lengths into numbers and hands one usage record, stamped with the current time,
 * to the listener registered on RequestManager, if any.
 */
package com.dradenix.requestcore.datausage;

import android.text.TextUtils;

import com.dradenix.requestcore.RequestManager;
import com.dradenix.tool.log.Logger;

public class DataUsageTool {
    private static final String TAG = "DataUsageTool";

    /**
     * Synchronized on the class, so concurrent reports reach the listener one at a time.
     */
    synchronized static void reportUsage(String url, String method, String networkType, String rqContentLength, String contentLength, int code) {
        long requestLength = 0;
        long responseLength = 0;
        try {
            requestLength = !TextUtils.isEmpty(rqContentLength) ? Long.parseLong(rqContentLength) : 0;
            responseLength = !TextUtils.isEmpty(contentLength) ? Long.parseLong(contentLength) : 0;
        } catch (NumberFormatException e) {
            Logger.d(TAG, e);
        }

        if (RequestManager.getInstance().getListener() != null) {
            RequestManager.getInstance().getListener()
                    .onDataUsage(url, method, networkType, requestLength, responseLength, code, System.currentTimeMillis());
        }
    }
}
