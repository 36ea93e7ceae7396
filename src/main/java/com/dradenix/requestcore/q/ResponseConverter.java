/*
 * Template for turning an OkHttp response into a model: convert reads the body into an
 * intermediate form with readBody, then hands that form to parseBody.
 */
package com.dradenix.requestcore.q;

import com.dradenix.requestcore.MJException;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseConverter<T, M> {

    public M convert(Response response, Class<M> clazz) throws IOException, MJException {
        T t = readBody(response.body());
        return parseBody(t, clazz);
    }

    /**
     * 不同的实现读取出不同类型的结果，如字符串、InputStream 等
     */

    abstract T readBody(ResponseBody body) throws IOException;


    public abstract M parseBody(T body, Class<M> clazz) throws MJException;

}
