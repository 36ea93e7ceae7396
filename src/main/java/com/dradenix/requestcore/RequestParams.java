/*
 * Collects a request's named parameters in insertion order, plus a public common JSON object
 * seeded with platform=Android. The registered RequestListener can fill that object through
 * notifyCommParams. The parameters are sent as JSON shaped as {"common":{...},"params":{...}} or
 * added one by one to a form body.
 */
package com.dradenix.requestcore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.dradenix.http.EncryptInfo;
import com.dradenix.httpmodule.request.NameValuePair;
import com.dradenix.tool.log.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParams {
    /**
     * Duplicate names are kept: after addParam("a",1) and addParam("a",2) the form body sends
     * both, while the JSON "params" ends with "a":2 because JsonObject.add replaces an existing
     * key.
     */
    private List<NameValuePair> params = new ArrayList<>();
    public JsonObject commonParams = new JsonObject();
    public String tag = "";
    private String requestPath;
    private Gson gson ;

    /**
     * No request path is set by this constructor; callers set it with setRequestPath.
     */
    public RequestParams() {
        gson = new Gson();
        addPlatformInfo();
    }

    public RequestParams(String url){
        gson = new Gson();
        setRequestPath(url);
        addPlatformInfo();
    }

    private void addPlatformInfo() {
        commonParams.addProperty("platform", "Android");
    }

    public void addParam(String paramName, Object paramValue) {
        params.add(new NameValuePair(paramName, paramValue));
    }

    public List<NameValuePair> getParams() {
        // A read-only view over the live list, so later addParam calls show through it.
        return Collections.unmodifiableList(params);
    }

    public String getRequestPath() {
        return requestPath;
    }

    //把公共参数和请求参数拼成json字符串
    public String toJsonString(){
        JsonObject commonParams = this.commonParams;
        JsonObject jsonParam = new JsonObject();
        jsonParam.add("common", commonParams);
        JsonObject jsonOB = new JsonObject();
        // The inner object is attached before being filled; JsonObject keeps the reference, so the
        // entries added below appear in the output.
        jsonParam.add("params", jsonOB);

        for (NameValuePair nameValuePair : params) {
            String name = nameValuePair.getName();
            Object value = nameValuePair.getValue();
            // Entries with a null name or value are skipped silently, here and in formBody.
            if(name!=null && value!=null){
                // org.json values are re-parsed from their text into a Gson tree so they nest as
                // JSON, rather than being serialised field by field through Gson reflection.
                if(value instanceof JSONObject || value instanceof JSONArray){
                    String content = value.toString();

                    StringReader stringReader = new StringReader(content);
                    JsonReader jsonReader = new JsonReader(stringReader);

                    jsonReader.setLenient(true);
                    JsonElement je = new JsonParser().parse(jsonReader);
                    jsonOB.add(name,je);
                    try {
                        stringReader.close();
                        jsonReader.close();
                    } catch (IOException e) {
                        Logger.logException("RequestParams", e);
                    }

                }else if(value instanceof CharSequence || value instanceof Character) {
                    //如果是字符串
                    jsonOB.addProperty(name,value.toString());
                }else if (value instanceof Number) {
                    //如果是数值类型
                    jsonOB.addProperty(name, (Number) value);
                }else if(value instanceof Boolean) {
                    //如果是布尔类型
                    jsonOB.addProperty(name, (Boolean) value);
                }else{
                    // Any other type is serialised by Gson reflection; e.g. addParam("city", 101)
                    // alone gives {"common":{"platform":"Android"},"params":{"city":101}}.
                    JsonElement el = gson.toJsonTree(value);
                    jsonOB.add(name,el);
                }
            }
        }

        String data = jsonParam.toString();

        return data;
    }

    /**
     * Lets the singleton's listener add shared fields to commonParams; with no listener it does
     * nothing.
     */
    public void notifyCommParams(){
        if (RequestManager.getInstance().getListener() != null) {
            RequestManager.getInstance().getListener().setCommParams(this);
        }
    }

    public void formBody(FormBody.Builder bodyBuilder) {
        for (NameValuePair nameValuePair : params) {
            String name = nameValuePair.getName();
            Object value = nameValuePair.getValue();
            if(name!=null && value!=null){
                // Each value is sent as its string form, so a JSONObject becomes its JSON text.
                bodyBuilder.add(name,value+"");
            }
        }
    }

    public void setRequestPath(String requestPath){
        this.requestPath = requestPath;
    }

    @Override
    public String toString() {
        return "RequestParams:"+Arrays.toString(params.toArray())+", commonParams:"+commonParams.toString();
    }


    public void setEncrypt(EncryptInfo encryptInfo) {
    }
}
