/*
 * Base for main weather requests. The tag goes to StreamRequest, and createMethod makes each
 * request an encrypted JSON POST unless a subclass overrides it, as Weather2Request does.
 */
package com.dradenix.http.weather2;

import com.dradenix.requestcore.StreamRequest;
import com.dradenix.requestcore.encrypt.DefaultEncryptParam;
import com.dradenix.requestcore.request.JsonPostRequestFactory;
import com.dradenix.requestcore.request.RequestFactory;

/**
 * @Desc 所有主接口请求的基类,基础接口基类就在增加在这个基类上
 */

class BaseWeather2Request extends StreamRequest {

    BaseWeather2Request(String tag) {
        super(tag);
    }

    @Override
    protected RequestFactory createMethod() {
        return new JsonPostRequestFactory(new DefaultEncryptParam());
    }

}
