/*
 * Builds POST requests whose body is the params serialized as UTF-8 JSON. It can add a signature
 * query parameter computed from that exact body text.
 */
package com.dradenix.requestcore.request;

import com.dradenix.requestcore.RequestParams;
import com.dradenix.requestcore.encrypt.EncryptParam;
import com.dradenix.http.EncryptInfo;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * JSON 形式的请求体
 */
public class JsonPostRequestFactory implements RequestFactory {
    private final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private EncryptParam encryptParam = null;

    public JsonPostRequestFactory() {
    }

    public JsonPostRequestFactory(final EncryptParam encryptParam) {
        this.encryptParam = encryptParam;
    }

    /**
     * Returns url unchanged when no EncryptParam was given or when HttpUrl.parse cannot read it,
     * so such requests go out unsigned.
     */
    private String signUrl(String url, String body) {
        if (isEncryptEnabled()) {
            EncryptInfo encryptInfo = encryptParam.encrypt(body);
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (null != httpUrl) {
                HttpUrl.Builder builder = httpUrl.newBuilder();
                // addQueryParameter appends, so an existing parameter with the same name is kept
                // alongside the new one.
                builder.addQueryParameter(encryptInfo.key, encryptInfo.value);
                url = builder.build().toString();
            }
        }
        return url;
    }

    private boolean isEncryptEnabled() {
        return null != encryptParam;
    }

    @Override
    public Request buildRequest(RequestParams requestParams) throws JSONException {
        Request.Builder builder = new Request.Builder();
        String content = requestParams.getRequestPath();
        // Serialized once, so the signed text and the sent payload are identical; a JSONException
        // here propagates to the caller.
        String body = requestParams.toJsonString();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
        builder.url(signUrl(content, body));
        builder.post(requestBody);
        builder.addHeader("RTraceID", requestParams.tag);
        return builder.build();
    }
}
