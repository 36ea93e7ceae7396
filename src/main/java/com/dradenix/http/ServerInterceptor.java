package com.dradenix.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Points every request at the server that the system property "weather.server" names (a base URL
 * such as http://127.0.0.1:8080): scheme, host and port are replaced, the path stays. Without the
 * property requests go to the hosts the code names.
 */
public class ServerInterceptor implements Interceptor {
    public static final String PROPERTY = "weather.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        String server = System.getProperty(PROPERTY);
        HttpUrl base = server == null ? null : HttpUrl.parse(server);
        if (base == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl url = chain.request().url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
