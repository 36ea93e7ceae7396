/*
 * Base for file uploads. The constructor derives a client from the shared httpClient and adds a
 * progress interceptor. execute builds a request from createParams plus the file, enqueues it and
 * routes the outcome to an MJHttpCallback2. executeAsync first checks the internet and
 * network-state permissions; if either is missing it shows a toast and stops, otherwise it runs
 * execute with a callback that returns the raw response and ignores the result. The MJHttpCallback
 * overload always throws.
 */
package com.dradenix.http.upload;

import android.Manifest;
import android.widget.Toast;

import com.dradenix.http.MJBaseRequest;
import com.dradenix.http.MJHttpCallback;
import com.dradenix.http.MJHttpCallback2;
import com.dradenix.http.R;
import com.dradenix.http.RequestParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.permission.PermissionUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class UploadBase extends MJBaseRequest {
	private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
	private Call call;
	private OkHttpClient client;
	private File file;
	private String uploadUrl;

	protected UploadBase(String uploadUrl, File file, UploadProgressListener listener) {
		super(uploadUrl);
		this.uploadUrl = uploadUrl;
		this.file = file;
		// Each instance gets its own client derived from httpClient, so the interceptor that wraps
		// request bodies applies only to this upload.
		this.client = httpClient.newBuilder().addInterceptor(new ProgressInterceptor(this, listener)).build();
	}

	private Request buildCall() {
		RequestParams params = createParams();
		params.setUploadFile(file);
		return getCallFactory().create(uploadUrl, params);
	}

	@Override
	public void executeAsync() {
		if (!PermissionUtils.hasPermissions(AppDelegate.getAppContext(), REQUIRED_PERMISSIONS)) {
			Toast.makeText(AppDelegate.getAppContext(), R.string.network_permission, Toast.LENGTH_SHORT).show();
			return;
		}
		execute(new MJHttpCallback2<Response>() {
			@Override
			public Response onConvertNotUI(Response response) throws IOException {
				return response;
			}

			@Override
			public void onFailed(Exception e) {

			}

			@Override
			public void onSuccess(Response response) {

			}
		});
	}

	@Override
	public void execute(MJHttpCallback callback) {
		throw new RuntimeException("please use MJHttpCallback2");
	}

	@Override
	public void execute(MJHttpCallback2 callback) {
		// call keeps the most recently enqueued Call; each execute replaces it with a new one.
		call = client.newCall(buildCall());
		call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onRequestFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response)
				throws IOException {
                // If the callback throws while handling a success, the exception is printed and
                // reported through onRequestFailed, so one callback can hear both success and
                // failure for the same request.
                try {
                    callback.onRequestSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onRequestFailed(e);
                }

            }
        });
	}
}
