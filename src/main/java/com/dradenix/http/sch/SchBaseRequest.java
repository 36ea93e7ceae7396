/*
 * Base for search-service requests: each subclass path is appended to the fixed search host.
 */
package com.dradenix.http.sch;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.requestcore.StringRequest;

/**
 * @Description 搜索服务相关请求基类
 */
public abstract class SchBaseRequest<M extends MJBaseRespRc> extends StringRequest<M> {
    protected SchBaseRequest(String rtpath) {
        super("http://sch.api.weather-app.example/" + rtpath);
    }
}
