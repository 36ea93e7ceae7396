/*
 * Base for registration requests: the subclass path is appended after the weather segment of the
 * activation host.
 */
package com.dradenix.http.register;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.requestcore.StringRequest;

public class BaseRegisterRequest<M extends MJBaseRespRc> extends StringRequest<M> {


    protected BaseRegisterRequest(String rtpath) {
        super("https://actv.api.weather-app.example/weather/" + rtpath);
    }
}
