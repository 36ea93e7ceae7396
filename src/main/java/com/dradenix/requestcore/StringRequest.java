/*
 * Abstract timed request that converts responses with a GsonConverter into a BaseResp subtype.
 * Each concrete subclass fixes the type M that BaseRequest resolves.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.q.GsonConverter;
import com.dradenix.requestcore.q.ResponseConverter;
import com.dradenix.requestcore.entity.BaseResp;

public abstract class StringRequest<M extends BaseResp> extends TimedRequest<String, M> {

    public StringRequest(String url){
        super(url);
    }

    @Override
    ResponseConverter<String, M> createResponseConverter() {
        return new GsonConverter<M>();
    }
}
