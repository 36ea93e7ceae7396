/*
 * Adds reporting to RequestManager's listener for each request. The listener is told of the common
 * params when they are created and of the start through the lifecycle. It is then told the result:
 * 0 with no message on success, or 1 with the exception text on failure, each carrying the time
 * the request object was built.
 */
package com.dradenix.requestcore;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradenix.tool.AppDelegate;

import java.util.Map;

abstract class TimedRequest<T, M> extends BaseRequest<T, M> {
    /**
     * Set only after the base constructor returns, so it is 0 while the hooks run there;
     * reportResult receives the construction time, not the send time.
     */
    private long startTime = 0;

    static {
        // 读取测试域名开关，结果未使用
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
        sp.getBoolean("setting_develop_console_use_test_host", false);
    }

    TimedRequest(String urlPart) {
        super(urlPart);
        startTime = System.currentTimeMillis();
    }

    private void reportStat(int code, String msg) {
        if(null != RequestManager.getInstance().getListener()) {
            RequestManager.getInstance().getListener().reportResult(code, msg, startTime, getParams());
        }
    }

    private void reportStart() {
        if(null != RequestManager.getInstance().getListener()) {
            RequestManager.getInstance().getListener().eventStart(getParams());
        }
    }

    @Override
    protected RequestLifecycle createListener() {
        return new RequestLifecycle() {

            @Override
            public void onStart() {
                reportStart();
            }

            @Override
            public void onFinish() {
                reportStat(0, null);
            }

            @Override
            public void onFailure(MJException mjException) {
                reportStat( 1, mjException.toString());
            }
        };
    }

    @Override
    protected void onParamsCreated(RequestParams params) {
        // Runs inside the base constructor before this class's fields are set, which is fine
        // because it uses only params and the singleton.
        super.onParamsCreated(params);
        params.notifyCommParams();
    }

    /**
     * 一次性添加多个参数
     */
    protected void addParams(Map<String, Object> params) {
        // Adds in the map's iteration order through addParam; null values are kept here but
        // skipped when the params are serialised.
        for (String key : params.keySet()) {
            addParam(key, params.get( key));
        }
    }

    static void setUseTestHost(boolean useTestHost) {
        //do nothing
    }

}
