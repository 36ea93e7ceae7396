/*
 * Hooks the request layer calls when a listener is set on RequestManager. eventStart and
 * reportResult come from TimedRequest's lifecycle, setCommParams comes when request params are
 * created, and setUrlIPMap receives the manager's urlIpMap on registration.
 */
package com.dradenix.requestcore;

import java.util.concurrent.ConcurrentHashMap;

public interface RequestListener {

    void eventStart(RequestParams params);


    void setCommParams(RequestParams params);

    /**
     * @param errorCode 0 表示成功，1表示失败
     */
    void reportResult(int errorCode, String errorMsg, long eventTime, RequestParams requestParams);

    void reportStats(String host, String resourcePath, String clientIp, long wait_time,
                     long connect_time, long tls_handshake_time, long resource_receive_time);

    void onDataUsage(String url, String method, String networkType, long requestLength,
                     long responseLength, int code, long time);

    void setUrlIPMap(ConcurrentHashMap<String, String> urlIpMap);

}
