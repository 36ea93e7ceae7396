/*
 * Interceptor that sets User-Agent to the system "http.agent" property, escaped to printable
 * ASCII, followed by a suffix given at construction. A request whose header already ends with that
 * suffix is left unchanged.
 */
package com.dradenix.requestcore;

import android.text.TextUtils;

import com.dradenix.tool.log.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    /**
     * Computed once at class load; a null or empty property gives "", so the header is then the
     * suffix alone.
     */
    private static String defaultUserAgent = sanitize(System.getProperty(
        "http.agent"));
    private String appSuffix;

    public UserAgentInterceptor(String userAgentSuffix) {
        appSuffix = userAgentSuffix;
    }

    // 非可打印ASCII字符转义为unicode形式
    private static String sanitize(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        final StringBuilder result = new StringBuilder();
        for (int i = 0, length = input.length(); i < length; i++) {
            final char c = input.charAt(i);
            if (c > 0x1F && c < 0x7F) {
                result.append(c);
            } else {
                result.append(String.format("\\u%04x", (int) c));
            }
        }
        return result.toString();
    }

    private Request setUserAgent(Request request, Headers headers) {
        Headers.Builder headersBuilder = headers.newBuilder();
        // set replaces any existing User-Agent value entirely, e.g. "okhttp/3" with suffix " App"
        // becomes the default agent followed by " App".
        headersBuilder.set("User-Agent", defaultUserAgent + appSuffix);
        headers = headersBuilder.build();
        Request.Builder rb = request.newBuilder();
        rb.headers(headers);
        return rb.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        String agentHeader = request.header("User-Agent");
        try {
            // A null suffix makes endsWith throw when a header is present, and that surfaces as
            // the IOException below.
            if (TextUtils.isEmpty(agentHeader) || !agentHeader.endsWith(appSuffix)) {
                request = setUserAgent(request, headers);
                return chain.proceed(request);
            } else {
                return chain.proceed(request);
            }
        } catch (Exception e) {
            Logger.logException("MJUAInterceptor", e);
            throw new IOException(e);
        }
    }
}
