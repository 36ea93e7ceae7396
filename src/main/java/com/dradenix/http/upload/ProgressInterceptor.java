/*
 * Replaces each outgoing request's body with a progress-reporting wrapper, so the listener hears
 * about bytes as they are sent.
 */
package com.dradenix.http.upload;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class ProgressInterceptor implements Interceptor {
	final UploadBase uploadBase;
	final UploadProgressListener listener;

	ProgressInterceptor(UploadBase uploadBase, UploadProgressListener progressListener) {
		this.uploadBase = uploadBase;
		this.listener = progressListener;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		ProgressRequestBody body = new ProgressRequestBody(chain.request().body(), listener);
        Request.Builder requestBuilder = chain.request().newBuilder();
		// The rebuilt request is always sent as POST, whatever method the original had; the
		// original body is wrapped and delegated to.
		requestBuilder.post(body);
		return chain.proceed(requestBuilder.build());
	}
}
