package com.dradenix.requestcore.request;

import com.dradenix.httpmodule.request.NameValuePair;
import com.dradenix.requestcore.RequestParams;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class UrlParamRequestFactory implements RequestFactory {

    /**
     * Appends each param with a non-null value to the request path, e.g. params a=1 and b=null
     * give path?a=1. If HttpUrl.parse returns null, the path is returned as is, without any params.
     */
    private String buildUrl(RequestParams requestParams) {
        HttpUrl httpUrl = HttpUrl.parse(requestParams.getRequestPath());
        if (null == httpUrl) {
            return requestParams.getRequestPath();
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (NameValuePair pair : requestParams.getParams()) {
            Object value = pair.getValue();
            if (value != null) {
                builder.addQueryParameter(pair.getName(), value.toString());
            }
        }
        return builder.build().toString();
    }

    @Override
    public Request buildRequest(RequestParams requestParams) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(requestParams));
        builder.get();
        // Tags the request with requestParams.tag under the name RTraceID.
        builder.addHeader("RTraceID", requestParams.tag);
        return builder.build();
    }
}
