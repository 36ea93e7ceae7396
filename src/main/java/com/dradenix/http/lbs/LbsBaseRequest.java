/*
 * Base for location-service requests: each subclass passes a relative path, which is appended to
 * the fixed location-service host.
 */
package com.dradenix.http.lbs;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.requestcore.StringRequest;

/**
 * @Description 位置相关请求基类
 */
abstract class LbsBaseRequest<M extends MJBaseRespRc> extends StringRequest<M> {
    LbsBaseRequest(String rtpath) {
        super("https://lbs.weather-app.example/" + rtpath);
    }
}
