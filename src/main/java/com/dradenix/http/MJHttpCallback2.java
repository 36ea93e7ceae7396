/*
 * Callback in which the subclass converts the response itself, in onConvertNotUI on the network
 * thread. The resulting entity or exception is posted to the Looper thread captured at
 * construction, where onSuccess or onFailed runs. No parsing, result-code check or toast happens
 * here.
 */
package com.dradenix.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okhttp3.Response;

public abstract class MJHttpCallback2<E> {
    private static final int FAILED = 1;
    private static final int SUCCESS = 0;
    private MainHandler mHandler;

    public MJHttpCallback2() {
        Looper looper = Looper.myLooper();
        // Must be constructed on a thread with a Looper; results arrive on that thread.
        if (looper == null) {
            throw new RuntimeException("current Thread have not Looper!");
        }
        this.mHandler = new MainHandler(looper);
    }

    /**
     * Runs on the calling network thread, not the Looper thread, so it may block. An IOException
     * is not posted from here; it propagates to the caller.
     */
    public abstract E onConvertNotUI(Response response) throws IOException;

    private class MainHandler extends Handler {
        protected MainHandler(Looper looper) {
            super(looper);
        }

        /**
         * 在主线程分发请求结果
         *
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    onSuccess((E) msg.obj);

                    break;
                case FAILED:
                    onFailed((Exception) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    public void onRequestFailed(Exception e) {
        Message message = mHandler.obtainMessage();
        message.obj = e;
        message.what = FAILED;
        mHandler.sendMessage(message);
    }

    public void onRequestSuccess(Response response) throws IOException {
        // A null entity is posted unchanged and reaches onSuccess as null.
        E entity = onConvertNotUI(response);
        Message message = mHandler.obtainMessage();

        message.obj = entity;
        message.what = SUCCESS;
        mHandler.sendMessage(message);
    }

    public abstract void onSuccess(E e);

    public abstract void onFailed(Exception exception);
}
