/*
 * Base for one HTTP request: the constructor builds the parameter set and an OkRequestImpl from
 * subclass hooks (converter, request factory, lifecycle listener). execute and executeSync first
 * check network availability and permissions. A failing check sends an MJException with code 1001
 * or 1002 straight to the callback and never reaches the transport. Otherwise the call goes to
 * RequestImpl with the result class resolved from the subclass's generic argument. A
 * CallbackAdapter then forwards transport events to the caller's ResultCallback and to the
 * lifecycle listener.
 */
package com.dradenix.requestcore;

import android.Manifest;
import android.text.TextUtils;

import com.dradenix.requestcore.q.ResponseConverter;
import com.dradenix.requestcore.reflect.GenericTypeResolver;
import com.dradenix.requestcore.request.JsonPostRequestFactory;
import com.dradenix.requestcore.request.RequestFactory;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.permission.PermissionUtils;

abstract class BaseRequest<T, M> {

    /**
     * The one parameter object for this request, shared with requestImpl, so parameters added
     * after construction still reach the sent request.
     */
    private RequestParams params;

    private RequestImpl<T, M> requestImpl;

    //这里把所有用到的权限都加到这里，某个请求模块需要的权限请在全局申请
    private static final String[] permissions = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * @param prefix 请求地址，不能为空
     */
    BaseRequest(String prefix) {
        // Null or empty prefix is rejected here before any hook runs.
        if(TextUtils.isEmpty(prefix)) {
            throw new NullPointerException("request url can not be null, please check you request.");
        }
        // onParamsCreated, createResponseConverter and createMethod run from this constructor,
        // before subclass fields are initialised. The impl captures this same params instance, so
        // later addParam calls still reach the sent request.
        this.params = createParams(prefix);
        this.requestImpl = createRequestImpl(createResponseConverter(), createMethod(), this.params);
    }

    /**
     * A fresh adapter, and a fresh lifecycle from createListener, is built for every execute call.
     */
    private CallbackAdapter createCallbackAdapter(ResultCallback<M> callback) {
        return new CallbackAdapter(callback, createListener());
    }

    private RequestParams createParams(String urlPart) {
        RequestParams params = new RequestParams();
        params.setRequestPath(urlPart);
        onParamsCreated(params);
        return params;
    }

    /**
     * Network availability is checked before permissions, so with no network and missing
     * permissions the result is 1001; 1000 means both checks passed.
     */
    private int checkRequestState(){
        //网络不可用
        if (!DeviceTool.isNetworkAvailable()) {
            return 1001;
        } else if (!PermissionUtils.hasPermissions(AppDelegate.getAppContext(), permissions)) {
            //缺少权限
            return 1002;
        } else {
           return 1000;

        }
    }

    protected void onParamsCreated(RequestParams params) {
    }


    protected void addParam(String paramName, Object paramValue) {
        params.addParam(paramName, paramValue);
    }

    public void cancel() {
        requestImpl.cancel();
    }

    public M executeSync() {
        return executeSync(null);
    }

    public M executeSync(final ResultCallback<M> callback) {
        return executeSyncInternal(callback, false);
    }


    /**
     * debug true skips the network and permission check by forcing state 1000; the request is
     * still sent through requestImpl.
     */
    public M executeSyncInternal(final ResultCallback<M> callback, boolean debug) {
        int requestState ;
        if (debug) {
            requestState = 1000;
        } else {
            requestState = checkRequestState();
        }


        if (!isSuccessCode(requestState)) {
            // On a failed precheck neither the transport nor the lifecycle listener runs, so no
            // start or result is reported; with a null callback the caller only sees the null
            // return.
            if (callback != null) {
                MJException error = new MJException(requestState);
                callback.deliverFailure(error);
            }
            return null;

        } else {
            return requestImpl.execute(resolveReturnType(), createCallbackAdapter(callback));
        }
    }

    /**
     * Asynchronous variant: a failed precheck is delivered at once through the callback, and a
     * passed one is queued by requestImpl.
     */
    public void execute(final ResultCallback<M> callback) {

        int requestState = checkRequestState();

        if (!isSuccessCode(requestState)) {
            if (callback != null) {
                MJException error = new MJException(requestState);
                callback.deliverFailure(error);
            }

        } else {
            requestImpl.enqueue(resolveReturnType(), createCallbackAdapter(callback));
        }
    }

    private Class<M> resolveReturnType() {
        // Resolves from getClass(), the runtime subclass, so M must be fixed to a concrete class
        // there; a null result throws here after the precheck has already passed.
        Class<M> type = (Class<M>) GenericTypeResolver.resolveTypeArgument(getClass());
        if (type == null) {
            throw new IllegalStateException("please indicate your return type for this request by MJBaseRequest");
        }

        return type;
    }

    public RequestParams getParams() {
        return params;
    }

    abstract ResponseConverter<T, M> createResponseConverter();

    protected RequestFactory createMethod() {
        return new JsonPostRequestFactory();
    }

    protected RequestLifecycle createListener() {
        return null;
    }

    /**
     * The first config is stored as is; a later one is handed to merge on the stored config.
     */
    public void setRequestBuilder(RequestConfig config) {
        requestImpl.setConfig(config);
    }

    private RequestImpl<T, M> createRequestImpl(ResponseConverter<T, M> converter, RequestFactory method, RequestParams params) {
        return new OkRequestImpl<T, M>(method, converter, params);
    }

    /**
     * Only 1000 counts as success; 1001 and 1002 from checkRequestState both fail.
     */
    private boolean isSuccessCode(int code) {
        return code == 1000;
    }

    interface RequestLifecycle {

        void onStart();

        void onFinish();
        void onFailure(MJException mjException);
    }

    /**
     * Forwards transport events: onStart reaches only the listener, failures go to the callback
     * then the listener, and success goes to the callback then listener.onFinish.
     */
    private class CallbackAdapter implements ResponseCallback<M> {

        private ResultCallback<M> callback;
        private RequestLifecycle listener;

        CallbackAdapter(ResultCallback<M> callback, RequestLifecycle listener) {
            this.callback = callback;
            this.listener = listener;
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onFailure(MJException e) {
            if (callback != null) {
                callback.deliverFailure(e);
            }

            if (listener != null) {
                listener.onFailure(e);
            }

        }

        @Override
        public void onSuccess(M result) {

            if (callback != null) {
                callback.deliverSuccess(result);
            }

            if (listener != null) {
                listener.onFinish();
            }

        }
    }
}
