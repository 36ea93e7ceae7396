/*
 * Sends one request with OkHttp and maps its outcome onto ResponseCallback events. Each send takes
 * the shared client from RequestManager and, when a RequestConfig is set, derives a client with
 * its timeouts, dispatcher, progress wrappers and cache header rewrite. The request itself comes
 * from the RequestFactory and the shared params. execute blocks on the caller's thread while
 * enqueue runs on OkHttp's threads. Both store the Call so cancel can reach it, and both pass the
 * response to parseResponse, which picks onSuccess or a coded onFailure.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.q.ResponseConverter;
import com.dradenix.requestcore.p.ProgressRequestBody;
import com.dradenix.requestcore.p.ProgressResponseBody;
import com.dradenix.requestcore.request.RequestFactory;
import com.dradenix.tool.log.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

class OkRequestImpl<T, M> extends RequestImpl<T, M> {

    private ResponseConverter<T, M> converter;
    private RequestFactory method;
    /**
     * Holds the most recent Call only; cancel affects that one, and does nothing before the first
     * send.
     */
    private Call call;
    private RequestParams params;
    /**
     * Taken once at class initialisation, but getClient is read on every send, so client rebuilds
     * in RequestManager reach later requests.
     */
    private static final RequestManager manager = RequestManager.getInstance();

    OkRequestImpl(RequestFactory method, ResponseConverter<T, M> converter, RequestParams params) {
        // Only the factory is checked; converter and params are stored as given.
        if (null == method) {
            throw new RuntimeException("MJMethod is null");
        }
        this.converter = converter;
        this.method = method;
        this.params = params;
    }

    private Request buildRequest() throws JSONException {
        return method.buildRequest(params);
    }

    /**
     * Without a config the shared client is returned unchanged; newBuilder derives a client that
     * shares the shared one's connection pool, interceptors and settings. Timeout fields left
     * unset are 0, which OkHttp treats as no timeout.
     */
    private OkHttpClient buildClient() {
        OkHttpClient client = manager.getClient();
        if (null != getConfig()) {
            final RequestConfig config = getConfig();
            OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.SECONDS);

            if (config.executor != null) {
                // A custom executor gets its own Dispatcher, so queueing and limits for this
                // request are separate from the shared client.
                builder.dispatcher(new Dispatcher(config.executor));
            }

            if (config.downloadProgress) {
                // Wraps the response body so the listener is told as the body is read; the
                // listener is checked per request, so a null listener leaves the response
                // untouched.
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        if (config.progressListener == null) {
                            return chain.proceed(chain.request());
                        }
                        Response originalResponse = chain.proceed(chain.request());
                        ProgressResponseBody body = new ProgressResponseBody(originalResponse.body(), config.progressListener);
                        Response.Builder responseBuilder = originalResponse.newBuilder();
                        responseBuilder.body(body);
                        return responseBuilder.build();
                    }
                });
            }

            if (config.uploadProgress) {
                // Wraps the outgoing body for upload progress; requests without a body pass
                // through, and the rebuilt request is sent with post and the wrapped body.
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        if (config.progressListener == null) {
                            return chain.proceed(chain.request());
                        }
                        RequestBody body = chain.request().body();
                        if (body == null) {
                            return chain.proceed(chain.request());
                        }
                        RequestBody requestBody = new ProgressRequestBody(body, config.progressListener);
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        requestBuilder.post(requestBody);
                        return chain.proceed(requestBuilder.build());
                    }
                });
            }

            if (config.useCache) {
                // As a network interceptor this rewrites the server's response headers before
                // OkHttp's cache stores the response.
                builder.addNetworkInterceptor(new CacheInterceptor(config.cacheMaxAge));
            }


            client = builder.build();
        }
        return client;
    }

    /**
     * A JSONException while building the request is reported as code 1006 and null is returned, so
     * callers stop before onStart.
     */
    private Call createCall(final ResponseCallback<M> threadCallback) {
        try {
            OkHttpClient client = buildClient();
            return client.newCall(buildRequest());

        } catch (JSONException e) {
            threadCallback.onFailure(new MJException(1006, e));
            return null;
        }
    }

    /**
     * Parse the server response
     */
    private M parseResponse(Response response, Class<M> responseFormat, ResponseCallback<M> threadCallback) {
        // Checks in order: a non-2xx status gives 602; a null format closes the response and
        // returns null without any callback; a null conversion gives 601; an IOException or
        // MJException during conversion gives 600 and closes the response.
        M ret;

        // 服务器响应为异常的操作

        try {
            if (!response.isSuccessful()) {
                threadCallback.onFailure(new MJException(602, "Server response is not successful"));
                response.close();
                return null;
            }

            if (null == responseFormat) {
                response.close();
                return null;
            }

            ret = converter.convert(response, responseFormat);

            if (null != ret) {
                threadCallback.onSuccess(ret);
            } else {
                threadCallback.onFailure(new MJException(601, "Server response empty"));
            }
            return ret;

        } catch (IOException e) {
            threadCallback.onFailure(new MJException(600, e));
        } catch (MJException e) {
            threadCallback.onFailure(new MJException(600, e));
        }

        response.close();

        return null;
    }

    @Override
    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }

    @Override
    public void enqueue(final Class<M> responseFormat, final ResponseCallback<M> threadCallback) {
        Call newCall = createCall(threadCallback);

        // createCall already reported the failure, so returning here fires no onStart.
        if (null == newCall) {
            return;
        }

        this.call = newCall;
        // onStart runs on the caller's thread before the call is queued; the later callbacks run
        // on OkHttp's dispatcher threads.
        threadCallback.onStart();
        newCall.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                parseResponse(response, responseFormat, threadCallback);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Maps transport errors to codes: a timeout gives 198, an unknown host 197, and
                // any other IOException 199.
                if (e instanceof SocketTimeoutException) {
                    Logger.log("OkRequestImpl", "网络连接超时 " + e.getMessage());
                    threadCallback.onFailure(new MJException(198, e));
                } else if (e instanceof UnknownHostException) {
                    Logger.log("OkRequestImpl", "未知的主机地址 " + e.getMessage());
                    threadCallback.onFailure(new MJException(197, e));
                } else {
                    threadCallback.onFailure(new MJException(199, e));
                }
            }
        });
    }

    @Override
    public M execute(Class<M> responseFormat, ResponseCallback<M> threadCallback) {

        // Blocking send on the calling thread; the result is the converted value, or null on every
        // failure path after the callback has been told.
        Call newCall = createCall(threadCallback);

        if (null == newCall) {
            return null;
        }

        this.call = newCall;

        try {
            threadCallback.onStart();

            Response response = newCall.execute();
            return parseResponse(response, responseFormat, threadCallback);

        } catch (SocketTimeoutException e) {
            threadCallback.onFailure(new MJException(198, e));
        } catch (IOException e) {
            threadCallback.onFailure(new MJException(199, e));
        }

        return null;
    }


    private class CacheInterceptor implements Interceptor {
        private int maxAge = 60;
        public CacheInterceptor(int maxAge) {
            this.maxAge = maxAge;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // 获取Response
            Response response = chain.proceed(chain.request());
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.removeHeader("Pragma");
            responseBuilder.removeHeader("Cache-Control");
            responseBuilder.header("Cache-Control", "max-age=" + maxAge);
            return responseBuilder.build();
        }
    }

}
