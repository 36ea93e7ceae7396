/*
 * Delivers request results on the Looper thread that was current when the callback was
 * constructed. If that thread had no Looper, results are delivered directly on the thread that
 * produces them. Successes pass through onPreSuccess on the delivering thread first, then
 * dispatchSuccess, which subclasses can override to filter results before onSuccess.
 */
package com.dradenix.requestcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResultCallback<M> {

    private static final int SUCCESS = 200;
    private boolean hasLooper = true;
    private MainThreadHandler handler;

    public ResultCallback() {
        // Construct on the main thread to receive callbacks there; a worker thread without a
        // Looper gets callbacks on OkHttp's thread for async requests.
        Looper runLooper = Looper.myLooper();
        if (runLooper != null) {
            this.handler = new MainThreadHandler(runLooper);
            this.hasLooper = true;
        } else {
            this.hasLooper = false;
        }
    }

    protected abstract void onSuccess(M result);

    protected abstract void onFailure(MJException e);

    /**
     * 自定义了该方法后，{@link #onSuccess}不会被调用，
     * 必须手动调用{@link #onSuccess}才可以继续正常的回调流程
     */
    protected void dispatchSuccess(M result){
        onSuccess(result);
    }

    protected void onPreSuccess(M result) {
    }

    void deliverSuccess(M result) {
        // Runs before any thread switch, so for enqueue it runs on OkHttp's thread.
        onPreSuccess(result);
        if (hasLooper) {
            Message msg = handler.obtainMessage();
            msg.obj = result;
            msg.what = SUCCESS;
            handler.sendMessage(msg);
        } else {
            dispatchSuccess(result);
        }
    }

    void deliverFailure(MJException mjException) {
        if (hasLooper) {
            // Failures keep the default what of 0 from obtainMessage, which handleMessage treats
            // as a failure because only 200 means success.
            Message msg = handler.obtainMessage();
            msg.obj = mjException;
            handler.sendMessage(msg);
        } else {
            this.onFailure(mjException);
        }
    }

    private class MainThreadHandler extends Handler {

        MainThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                try {
                    // The cast to M is unchecked, so a ClassCastException can only come from code
                    // in dispatchSuccess that uses the concrete type; it becomes a failure with
                    // code 1004.
                    dispatchSuccess((M) msg.obj);
                } catch (ClassCastException e) {
                    onFailure(new MJException(1004, e));
                }
            } else {
                onFailure((MJException) msg.obj);
            }
        }
    }
}
