/*
 * Collects the common parameters attached to server statistics events into a JSONObject.
 * Process-wide values are read once in the static block. Per-call values such as user ids, network
 * type, city and timestamp are read again on each getJsonObject call.
 */
package com.dradenix.statistics;

import android.content.ContentValues;
import android.os.Build;
import android.text.TextUtils;

import com.dradenix.tool.DeviceTool;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.core.BasePreference;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class stores server event common params.
 */
public class EventCommBody implements Serializable {
    private static final long serialVersionUID = 7708943796880141466L;
    public static String platform = DeviceTool.getPlatformName();
    public static String app_version=null;
    public static String pid=null;
    public static String imei = null;
    public static String os_version = String.valueOf(Build.VERSION.SDK_INT);
    public static String net = "";
    public static String type = "1";
    /**
     * 设置应该版本类型
     */
    static {
        // Runs once when the class is first used, so later version or channel changes in
        // preferences are not seen. The version suffix picks the type: "01" gives 2, "02" gives 1,
        // "99" gives 3, and anything else, including the empty default, gives 4.
        BasePreference preference = new ProcessPrefer();
        app_version = preference.getString(ProcessPrefer.KeyConstant.VERSION, "");
        pid = preference.getString(ProcessPrefer.KeyConstant.CHANNEL, "4999");
        imei = DeviceTool.getImei();
        if (app_version.endsWith("01")) {
            type = "2";
        } else if(app_version.endsWith("02")) {
            type = "1";
        } else if (app_version.endsWith("99")) {
            type = "3";
        } else {
            type = "4";
        }
    }

    public JSONObject getJsonObject(Map<String, Object> map) {
        ProcessPrefer prefer = new ProcessPrefer();
        JSONObject obj = new JSONObject();
        try {
            // 当前缓存天气城市
            final AreaInfo areaInfo = prefer.getCurrentArea();

            int cityId = -1;
            if(areaInfo != null) {
                cityId = areaInfo.cityId;
            }

            // 0 means the current area was located; 1 covers both a chosen area and no area at
            // all.
            obj.put("locationcity", areaInfo != null && areaInfo.isLocation ? 0 : 1);
            obj.put("uid", prefer.getUserID());
            obj.put("uaid", prefer.getUAID());
            obj.put("platform", platform);
            obj.put("app_version", app_version);
            obj.put("net", DeviceTool.getNetworkType());
            obj.put("pid", pid);
            obj.put("identifier", DeviceTool.getImei());

             //统计点有自定义cityId，优先使用，
            if(map!=null&&map.containsKey("cityid")&&map.get("cityid")!=null&&!TextUtils.isEmpty(map.get("cityid").toString())){
                obj.put("cityid", String.valueOf(map.get("cityid")));
            } else {
                obj.put("cityid", String.valueOf(cityId));
            }
            obj.put("iccid", DeviceTool.getIccid());

            obj.put("snsid", prefer.getSnsId());
            obj.put("ts", String.valueOf(System.currentTimeMillis()));

            obj.put("versionType", type);
            obj.put("pkg",DeviceTool.getAppPackageName());
        } catch (JSONException e) {
            Logger.d(ContentValues.class.getSimpleName(), e);
        }
        return obj;
    }

    @Override
    public String toString() {

        // Serializes the common fields without any event-specific city override.
        return getJsonObject().toString();
    }

    public JSONObject getJsonObject() {
        return getJsonObject(null);

    }

}
