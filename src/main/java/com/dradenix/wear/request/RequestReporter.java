/*
 * Acts as the request listener for HTTP calls. setCommParams stamps each outgoing request with
 * device, app and user properties plus a unique tag, eventStart logs a start event, and
 * reportResult logs a timed outcome event for URLs that pass a host filter. One eagerly created
 * instance is shared through getInstance. The URL-to-IP map given to setUrlIPMap is read by both
 * event methods to attach an IP, and until it is set no IP is sent. The tag set in setCommParams
 * is read back from the same params by both events.
 */
package com.dradenix.wear.request;

import android.text.TextUtils;

import com.dradenix.http.CommonParams;
import com.dradenix.requestcore.RequestListener;
import com.dradenix.requestcore.RequestParams;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestReporter implements RequestListener {

  /**
   * Created when the class loads, so getInstance never returns null and needs no locking.
   */
  private static RequestReporter instance = new RequestReporter();
  /**
   * Holds the caller's map by reference, so entries the owner adds later show up in later events;
   * stays null until setUrlIPMap is called.
   */
  private ConcurrentHashMap<String, String> urlIpMap;

  private RequestReporter() {
  }

  // Formats the UUID as 32 hex digits without dashes.
  private String buildRequestId(UUID uuid) {
    if (uuid == null) {
      return "";
    } else {
      long mostSig = uuid.getMostSignificantBits();
      long leastSig = uuid.getLeastSignificantBits();
      // Slices the 128 bits into 8-4-4-4-12 hex groups: the second group takes bits 16 to 31 of
      // mostSig through the shift, and the last takes the low 48 bits of leastSig, so every group
      // has a fixed width.
      return toHexPart(mostSig >> 32, 8) +
          toHexPart(mostSig >> 16, 4) +
          toHexPart(mostSig, 4) +
          toHexPart(leastSig >> 48, 4) +
          toHexPart(leastSig, 12);
    }
  }

  private String toHexPart(long value, int digits) {
    // pad is a single 1 bit just above the wanted digits, and OR-ing it in forces a leading digit
    // that substring(1) drops, which leaves zero-padded output. For example, value 0xA with 4
    // digits gives 0x1000A, then "1000a", then "000a". The mask also discards the higher bits of
    // value, so negative inputs still yield exactly that many characters. digits must stay below
    // 16 for the shift to fit in a long.
    long pad = 1L << (4 * digits);
    return Long.toHexString(pad | (value & (pad - 1))).substring(1);
  }

  public static RequestReporter getInstance() {
    return instance;
  }

  @Override
  public void reportResult(int mResponseCode, String mPlanB, long startTime,
      RequestParams params) {
    String url = params.getRequestPath();

    // Only URLs containing wxapp are reported, and a fixed set of prefixes is excluded; an empty
    // or null path is never reported.
    if (!TextUtils.isEmpty(url) &&
        url.contains("wxapp") &&
        !url.startsWith("http://skinstore.wxapp001.example") &&
        !url.startsWith("https://cdn.wxapp002.example") &&
        !url.startsWith("http://cdn.wxapp002.example") &&
        !url.startsWith("http://payload.wxapp002.example") &&
        !url.startsWith("https://ad.api.wxapp.example") &&
        !url.startsWith("http://ad.api.wxapp.example") &&
        !url.startsWith("http://register.wxapp001.example/weather/RegisterAndroidUser") &&
        !url.startsWith("https://xxm.api.wxapp.example/pb/avatar") &&
        !url.startsWith("https://xm.api.wxapp.example/pb/avatar") &&
        !url.startsWith("http://v2.weather.wxapp.example/weather/pb/short/detail") &&
        !url.startsWith("http://weather.wxapp.example/weather/pb/detail") &&
        !url.startsWith("https://v1.weather.wxapp.example/weather/pb/detail") &&
        !url.startsWith("http://v1.weather.wxapp.example/weather/pb/detail") &&
        !url.startsWith("http://api.wxappchina.example/weather/pb/detail")) {
      JSONObject prop = null;
      try {
        // prop exists before any put, so a JSONException leaves it holding the properties added so
        // far, and the event is still sent.
        prop = new JSONObject();
        prop.put("property1", mResponseCode);
        if (!TextUtils.isEmpty(mPlanB)) {
          prop.put("property2", mPlanB);
        }
        // The full request parameters are attached only when the response code is 1.
        if (1 == mResponseCode) {
          prop.put("property3", params.toJsonString());
        }
        // Encodes screen state as a flag: "0" when the screen is on, "1" when it is off.
        prop.put("property4", DeviceTool.isScreenOn() ? "0" : "1");
        if (!TextUtils.isEmpty(params.tag)) {
          prop.put("property5", params.tag);
        }
        if (urlIpMap != null && !TextUtils.isEmpty(url)) {
          String ip = urlIpMap.get(url);
          if (!TextUtils.isEmpty(ip)) {
            prop.put("property6", ip);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Measures the elapsed time in milliseconds from the caller's startTime to now.
      long duration = System.currentTimeMillis() - startTime;
      StatisticsManager.getInstance().onEventWithDuration(EVENT_TAG.HTTP_UPDATE, url, duration, prop);
    }
  }

  @Override
  public void eventStart(RequestParams params) {
    String url = params.getRequestPath();
    // Uses the same screen flag as reportResult; the network flag is "1" when no network is
    // available. Parameters are always attached here, and the IP is null when the map is unset or
    // the URL is empty.
    StatisticsManager.getInstance().onEventWithParams(EVENT_TAG.HTTP_START, url,
        EventParams.getProperty(
            DeviceTool.isScreenOn() ? "0" : "1",
            !DeviceTool.isNetworkAvailable() ? "1" : "0",
            params.toJsonString(),
            params.tag,
            urlIpMap != null && !TextUtils.isEmpty(url) ? urlIpMap.get(url) : null
        )
    );
  }

  @Override
  public void reportStats(String host, String resourcePath, String clientIp, long waitTime,
      long connectTime, long tlsHandshakeTime, long resourceReceiveTime) {

  }

  @Override
  public void onDataUsage(String url, String method, String networkType, long requestLength,
      long responseLength, int code, long time) {

  }

  @Override
  public void setCommParams(RequestParams params) {
    params.commonParams.addProperty("identifier",
        CommonParams.getIdentifier());
    params.commonParams.addProperty("app_version",
        CommonParams.getAppVersion());
    params.commonParams.addProperty("os_version",
        CommonParams.getSdk());
    params.commonParams.addProperty("device",
        CommonParams.getDeviceModel());
    params.commonParams.addProperty("platform",
        DeviceTool.getPlatformName());
    params.commonParams.addProperty("pid",
        CommonParams.getChannel());
    params.commonParams.addProperty("language",
        CommonParams.getLanguage());
    params.commonParams.addProperty("uid",
        CommonParams.getUserId());
    params.commonParams.addProperty("uaid",
        new ProcessPrefer().getUAID());
    params.commonParams.addProperty("width",
        CommonParams.getScreenWidthValue());
    params.commonParams.addProperty("height",
        CommonParams.getScreenHeignt());
    params.commonParams.addProperty("package_name",
        DeviceTool.getAppPackageName());
    params.commonParams.addProperty("amp",
        CommonParams.getTimestamp());
    params.commonParams.addProperty("locationcity",
        CommonParams.getLocationFlag());
    params.commonParams.addProperty("current_city",
        CommonParams.getCityId());
    params.commonParams.addProperty("token",
        CommonParams.getToken());
    // The tag has the form millis-hex32-userId, for example 123-<32 hex digits>-7 for time 123 and
    // user 7, which lets the start and result events of one request be matched.
    StringBuilder builder = new StringBuilder();
    builder.append(System.currentTimeMillis());
    builder.append("-");
    builder.append(buildRequestId(UUID.randomUUID()));
    builder.append("-");
    builder.append(CommonParams.getUserId());
    params.tag = builder.toString();
    String sid = CommonParams.getSessionId();
    String snsid = new ProcessPrefer().getSnsId();
    // sid and snsid are added only when both are non-empty; otherwise neither is sent.
    if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(snsid)) {
      params.commonParams.addProperty("sid",
          CommonParams.getSessionId());
      params.commonParams.addProperty("snsid",
          new ProcessPrefer().getSnsId());
    }
  }

  @Override
  public void setUrlIPMap(
      ConcurrentHashMap<String, String> urlIpMap) {
    this.urlIpMap = urlIpMap;
  }
}
