/*
 * Obtains and stores the device's user id. isRegistered reads the stored id and falls back to a
 * legacy preferences file, copying any value found there into the current store. register is
 * synchronized on the shared INSTANCE. It returns early when an id exists; otherwise it sends a
 * blocking RegisterRequest, saves the returned udid and optional uaid with their times in seconds,
 * and reports statistics events. registerAsync runs register on a worker thread and passes the
 * result to a listener, optionally on the main thread.
 */
package com.dradenix.http.register;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradenix.http.weather.entity.RegisterResp;
import com.dradenix.requestcore.StringRequest;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadUtils;

/**
 * 用户id注册管理类
 */
public class DeviceIDManager {

    /**
     * Receives the outcome of registerAsync; success is true when an id was already stored or was
     * just registered.
     */
    public interface RegisterListener {
        void onRegistered(boolean success);
    }

    public static final DeviceIDManager INSTANCE = new DeviceIDManager();

    /**
     * Bound to the main looper so that registerAsync can hand results to code that must run on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null rather than an empty string when neither the current store nor the legacy file
     * holds an id.
     */
    private String getSavedUserId() {
        ProcessPrefer prefer = new ProcessPrefer();
        String savedUserId = prefer.getUserID();
        if (TextUtils.isEmpty(savedUserId)) {
            // 确保老的用户升级的时候，能够正确获取到老的用户id
            savedUserId = AppDelegate.getAppContext().getSharedPreferences("mojiWeatherInfo", Context.MODE_PRIVATE).getString("UserRegisterdCode", "");
            if (!TextUtils.isEmpty(savedUserId)) {
                // Copies the legacy id into the current store so later reads find it there,
                // recording the current time as its registration time.
                saveUserId(savedUserId, System.currentTimeMillis());
            } else {
                savedUserId = null;
            }
        }
        return savedUserId;
    }

    private void saveUaid(String uaid, long uaidRegTime) {
        ProcessPrefer prefer = new ProcessPrefer();
        prefer.setUAID(uaid);
        // 毫秒转换为秒
        prefer.setUAIDRegTime(uaidRegTime / 1000);
    }

    private void saveUserId(String userId, long udidRegTime) {
        ProcessPrefer prefer = new ProcessPrefer();
        prefer.setUserID(userId);
        // 毫秒转换为秒
        prefer.setRegTime(udidRegTime / 1000);
        // Each save, including a legacy copy, sends a common-value event with the wear-device
        // flag, screen width, language, model and SDK level.
        StatisticsManager.getInstance().onEvent(EVENT_TAG.COMMON_VALUE,
                DeviceTool.isWearDevice() ? "1" : "0",
                EventParams.getProperty(DeviceTool.getScreenWidth()
                        , DeviceTool.getFixedValue(), prefer.getCurrentLanguage()
                        , Build.MODEL
                        , String.valueOf(Build.VERSION.SDK_INT)));
    }

    /**
     * 判断用户id是否已获取
     */
    public final boolean isRegistered() {
        String savedUserId = getSavedUserId();
        // A stored id of "0" counts as unregistered, so register will request a new one.
        return !TextUtils.isEmpty(savedUserId) && !"0".equals(savedUserId);
    }

    /**
     * 异步注册获取Udid
     */
    public final void registerAsync(final RegisterListener listener, final boolean isResMainThread) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                // Runs on the worker thread, where register may block on the network.
                final boolean registered = DeviceIDManager.INSTANCE.register();
                if (listener == null) {
                    return;
                }
                // When isResMainThread is false, the listener is called directly on the worker
                // thread.
                if (isResMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onRegistered(registered);
                        }
                    });
                } else {
                    listener.onRegistered(registered);
                }
            }
        });
    }

    /**
     * 同步注册获取Udid，会阻塞调用线程
     */
    public final synchronized boolean register() {
        // The check runs while holding the lock, so concurrent callers send one request: a second
        // caller waits, then finds the saved id and returns true.
        boolean registered = isRegistered();
        if (registered) {
            return true;
        }
        StringRequest<RegisterResp> req = new RegisterRequest();
        RegisterResp resp = req.executeSync();
        // The literal string "null" is treated like an empty udid; in every failing case nothing
        // is saved and false is returned.
        if (resp == null || !resp.OK() || TextUtils.isEmpty(resp.udid) || "null".equals(resp.udid)) {
            Logger.e("DeviceIDManager", "register server response not valid register fail resp: " + resp);
            return false;
        }
        saveUserId(resp.udid, resp.udidRegTime);
        // uaid is optional: registration succeeds on udid alone, and an empty or "null" uaid
        // leaves the stored uaid unchanged.
        if (!TextUtils.isEmpty(resp.uaid) && !"null".equals(resp.uaid)) {
            saveUaid(resp.uaid, resp.uaidRegTime);
        }
        ProcessPrefer prefer = new ProcessPrefer();
        String channel = prefer.getString(ProcessPrefer.KeyConstant.CHANNEL, "");
        // The registration event carries the new udid and the sent parameters as JSON, tagged with
        // the stored channel.
        StatisticsManager.getInstance().onEvent(EVENT_TAG.UID_REGISTER, channel, EventParams.getProperty(resp.udid, req.getParams().toJsonString()));
        Logger.e("DeviceIDManager", "register result: " + resp);
        return true;
    }

}
