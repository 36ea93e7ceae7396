/*
 * Turns a base URL and its RequestParams into an OkHttp Request.
 */
package com.dradenix.http;

import okhttp3.Request;

public interface CallFactory {
	Request create(String baseUrl, RequestParams params);
}
