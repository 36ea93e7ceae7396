/*
 * Contract for turning RequestParams into an OkHttp Request; JSON errors propagate to callers.
 */
package com.dradenix.requestcore.request;

import com.dradenix.requestcore.RequestParams;

import okhttp3.Request;

import org.json.JSONException;

/**
 * 封装请求体的接口。该接口子类必须实现方法
 */
public interface RequestFactory {

    Request buildRequest(RequestParams params) throws JSONException;
}
