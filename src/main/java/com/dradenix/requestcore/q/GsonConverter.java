/*
 * Converts a response body to text and then to a model class with Gson, mapping parse failures to
 * MJException codes.
 */
package com.dradenix.requestcore.q;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dradenix.requestcore.MJException;
import com.dradenix.tool.log.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.ResponseBody;

public class GsonConverter<M> extends ResponseConverter<String, M> {


    @Override
    String readBody(ResponseBody body) throws IOException {
        String json;
        try {
            // body.string() decodes with the charset named in the content type, and it throws when
            // that charset is unsupported.
            json = body.string();
        } catch (UnsupportedCharsetException charsetException) {
            Logger.d("postexception", new Exception("UnsupportedCharsetException", charsetException));
            // 无法识别的字符集时按UTF-8解码
            json = new String(body.bytes(), Charset.forName("UTF-8"));
        }
        return json;
    }

    @Override
    public M parseBody(String body, Class<M> clazz) throws MJException {
        try {
            return fromJson(body, clazz);
        } catch (JsonSyntaxException json) {
            throw new MJException(1003, json);
        } catch (Exception e) {
            //其他解析异常抛出600这个错误
            throw new MJException(600, e);
        }
    }

    private <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException, IllegalStateException {
        // A default Gson is built on every call, so no state is shared between parses.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, classOfT);
    }
}
