/*
 * Reports each request's data usage after the network call returns: URL, method, network type,
 * request Content-Length and response size. When the response has a Content-Length header, or the
 * call is not a POST, the size is reported at once. For a POST without that header, the body is
 * rebuilt around its byte stream. If the body's length is also unknown, a CountingInputStream
 * defers the report until the caller reads the body to the end.
 */
package com.dradenix.requestcore.datausage;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;

public class DataUsageInterceptor implements Interceptor {
    private final static String TAG = "DataUsageInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String networkType = DeviceTool.getNetworkType();

        String reqUrl = null;
        String method = null;
        String rqContentLength = null;
        try {
            if (request != null) {
                reqUrl = request.url().toString();
                method = request.method();
                rqContentLength = request.header("Content-Length");
            }
        } catch (Throwable e) {
            Logger.d(TAG, e);
        }
        // Failures reading the request fields are only logged; the call still proceeds, and with
        // reqUrl null nothing is reported.
        Response response = chain.proceed(request);
        int code = response.code();

        if (!TextUtils.isEmpty(reqUrl) && response != null) {
            try {
                String contentLength = response.header("Content-Length");

                boolean report = false;
                if (TextUtils.isEmpty(contentLength)) {
                    // Only an exact "POST" or "post" matches; a "Post" request falls through to
                    // the immediate report with a null length, recorded as 0.
                    if ("POST".equals(method) || "post".equals(method)) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            long length = body.contentLength();
                            // The stream is taken in both branches because the rebuilt body reads
                            // from it either way.
                            InputStream source = body.byteStream();
                            // contentLength() is -1 when unknown, so -1 and 0 both take the
                            // counting path.
                            if (length > 0) {
                                contentLength = String.valueOf(length);
                                DataUsageTool.reportUsage(reqUrl, method, networkType, rqContentLength, contentLength, code);
                            } else {
                                // length unknown: count the bytes actually read and report at EOF
                                DataUsageCallback callback = new DataUsageCallback(
                                        reqUrl, method, rqContentLength, networkType, code);
                                source = new CountingInputStream(source, callback);
                            }
                            // Marks that this branch handled reporting, so the fallback below does
                            // not report a second time.
                            report = true;
                            Response.Builder newBuilder = response.newBuilder();
                            CountingResponseBody responseBody = new CountingResponseBody(body, source);
                            newBuilder.body(responseBody);
                            response = newBuilder.build();
                        }
                    }
                }

                if (!report) {
                    DataUsageTool.reportUsage(reqUrl, method, networkType, rqContentLength, contentLength, code);
                }
            } catch (Throwable e) {
                Logger.d(TAG, e);
            }
        }
        return response;
    }

    /**
     * Keeps the original body's length and media type but serves bytes from the given stream
     * through an Okio buffer, so reads pass through the counting wrapper when one is used.
     */
    private static class CountingResponseBody extends ResponseBody {
        private final ResponseBody originalBody;
        private final BufferedSource source;

        CountingResponseBody(ResponseBody originalBody, InputStream countingInputStream) {
            this.originalBody = originalBody;
            this.source = Okio.buffer(Okio.source(countingInputStream));
        }

        @Override
        public long contentLength() {
            return originalBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return originalBody.contentType();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
