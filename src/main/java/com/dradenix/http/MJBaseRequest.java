/*
 * Sends one HTTP request on the shared client. The request is built each time it runs:
 * createParams supplies fresh params, an optional EncryptParamsListener adds its result, and the
 * subclass's CallFactory turns the URL and params into an OkHttp Request. The call is always
 * enqueued, so its callbacks run on an OkHttp worker thread. Callback objects pass the outcome on
 * to their own Looper thread.
 */
package com.dradenix.http;

import android.Manifest;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.permission.PermissionUtils;
import com.dradenix.tool.log.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for a single HTTP request. Subclasses supply the URL, the params and a CallFactory, and all
 * requests share one OkHttpClient.
 */
public abstract class MJBaseRequest {

	/**
	 * Replaced on every buildCall and read later by buildReport, so it holds the params of the
	 * latest execution.
	 */
	private RequestParams params;
	private String url;
	private Call call;
	/**
	 * False by default. Set it with needToast before calling execute or executeAsync, because it
	 * is read at the start of those calls.
	 */
	private boolean showToast;

	/**
	 * 请求框架
	 */
	protected static final OkHttpClient httpClient = new OkHttpClient.Builder().build();

	/**
	 * 需要的权限列表
	 */
	private static final String[] REQUIRED_PERMISSIONS = new String[]{
			Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE,
	};

	/**
	 * 生成请求参数
	 */
	protected abstract RequestParams createParams();

	/**
	 * 获取请求生成器
	 */
	protected abstract CallFactory getCallFactory();

	/**
	 * 参数加密监听
	 */
	private EncryptParamsListener encryptParamsListener;

	/**
	 * @param url 请求地址
	 */
	protected MJBaseRequest(String url) {
		this.url = url;
	}

	/**
	 * 构建上报数据
	 *
	 * @param failType
	 * @param response
	 */
	private void buildReport(int failType, String response) {
		try {

			JSONObject report = new JSONObject();
			// failType 1 marks the onFailure path and carries the exception text. 0 marks a
			// success and carries no text.
			report.put("property1", failType);

            if (!TextUtils.isEmpty(response)) {
                report.put("property2", response);
            }

            //出错时，上报请求参数
            if (1 == failType) {
                // Params are attached only for failures, and only when a call was already built.
                if (null != params) {
                    report.put("property3", params.toJsonString());
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private Request buildCall() {
		// Fresh params are made on every build and must exist before encryption, because the
		// listener reads them.
		this.params = createParams();

		if (encryptParamsListener != null) {
			params.setEncrypt(encryptParamsListener.encrypt(params));
		}


		return getCallFactory().create(url, params);
	}

	/**
	 * 设置加密处理
	 *
	 * @param encryptParamsListener 加密监听
	 */
	public void addEncryptParamsListener(EncryptParamsListener encryptParamsListener) {
		this.encryptParamsListener = encryptParamsListener;
	}

	/**
	 * 异步执行
	 */
	public void executeAsync() {
        // The toast is only a hint. It does not stop the request when the network is down.
        if (showToast && !DeviceTool.isNetworkAvailable()) {
            Toast.makeText(AppDelegate.getAppContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }

        // Without both permissions nothing is sent; the only feedback is the optional toast.
        if (!PermissionUtils.hasPermissions(AppDelegate.getAppContext(), REQUIRED_PERMISSIONS)) {
            if (showToast) {
                Toast.makeText(AppDelegate.getAppContext(), R.string.network_permission, Toast.LENGTH_SHORT).show();
            }
		} else {
			call = httpClient.newCall(buildCall());
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Logger.error("MJBaseRequest", url, e);
					buildReport(1, e.toString());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					buildReport(0, null);
					// Nobody reads this body, so it is closed to release the connection back to
					// OkHttp.
					response.body().close();
				}
			});

		}
	}

	public void execute(final MJHttpCallback callback) {
        if (showToast) {
            if (!DeviceTool.isNetworkAvailable()) {
                Toast.makeText(AppDelegate.getAppContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        }
		if (callback == null) {
			// A null callback falls back to the fire-and-forget path, which has its own permission
			// check.
			executeAsync();
		} else {
            // Passes the request's toast flag to the callback so it can toast server error
            // messages.
            callback.needToast(showToast);

			call = httpClient.newCall(buildCall());
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Logger.error("MJBaseRequest", url, e);

					callback.onRequestFailed(e);

					buildReport(1, e.toString());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					try {
						// Parsing and dispatch run here, on the OkHttp thread. Anything they throw
						// is sent back through onRequestFailed.
						callback.onRequestSuccess(response);

						buildReport(0, null);
					} catch (Exception e) {
						e.printStackTrace();
						callback.onRequestFailed(e);
					}
				}
			});

		}
	}

	public void needToast(boolean showToast) {
		// Takes effect only for calls made after it.
		this.showToast = showToast;
	}

	/**
	 * Same flow for callbacks that convert the response themselves; this callback type has no
	 * toast flag to pass.
	 */
	public void execute(final MJHttpCallback2 callback) {
        if (showToast && !DeviceTool.isNetworkAvailable()) {
            Toast.makeText(AppDelegate.getAppContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
		if (callback == null) {
			executeAsync();
		} else {
			call = httpClient.newCall(buildCall());
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Logger.error("MJBaseRequest", url, e);

					callback.onRequestFailed(e);

					buildReport(1, e.toString());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					try {
						callback.onRequestSuccess(response);

						buildReport(0, null);
					} catch (Exception e) {
						e.printStackTrace();
						callback.onRequestFailed(e);
					}
				}
			});

		}
	}

}
