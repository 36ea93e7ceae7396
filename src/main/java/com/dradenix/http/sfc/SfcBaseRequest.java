/*
 * Base for nowcast-service requests: each subclass path is appended to the fixed nowcast host.
 */
package com.dradenix.http.sfc;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.requestcore.StringRequest;

/**
 * @Description 下雨实况相关请求基类
 */
public abstract class SfcBaseRequest<M extends MJBaseRespRc> extends StringRequest<M> {
    protected SfcBaseRequest(String rtpath) {
        super("https://sfc.api.weather-app.example/" + rtpath);
    }
}
