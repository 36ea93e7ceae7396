/*
 * Transport a request delegates to: enqueue sends asynchronously, execute blocks, cancel stops the
 * current call. Holds an optional RequestConfig: the first setConfig stores it, later ones merge
 * into the stored config.
 */
package com.dradenix.requestcore;

abstract class RequestImpl<T, M> {

    private RequestConfig config;

    abstract void enqueue(Class<M> responseFormat, ResponseCallback<M> threadCallback);

    abstract M execute(Class<M> responseFormat, ResponseCallback<M> threadCallback);

    abstract void cancel();

    protected RequestConfig getConfig() {
        return config;
    }

    void setConfig(RequestConfig config) {
        if (this.config != null) {
            this.config.merge(config);
        } else {
            this.config = config;
        }
    }
}
