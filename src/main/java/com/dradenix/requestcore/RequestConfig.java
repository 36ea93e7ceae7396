/*
 * Per-request options read by OkRequestImpl: timeouts in seconds, an optional executor, cache
 * max-age, and progress switches with their listener.
 */
package com.dradenix.requestcore;

import java.util.concurrent.ExecutorService;

public class RequestConfig {
    int connectTimeout;
    int readTimeout;
    int writeTimeout;
    ExecutorService executor;
    boolean useCache;
    int cacheMaxAge;
    boolean downloadProgress;
    boolean uploadProgress;
    ProgressListener progressListener;

    public RequestConfig merge(RequestConfig config){
        throw null;
    }
}
