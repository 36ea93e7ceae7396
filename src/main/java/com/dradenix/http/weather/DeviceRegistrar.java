/*
 * Registers the device with a remote service. buildDeviceQuery gathers user, app and hardware
 * identifiers plus memory and storage figures into a query string. register sends that string as a
 * synchronous GET and parses the JSON reply into a RegisterResp. Because register blocks the
 * calling thread, it must not run on the Android main thread. It returns null on a non-200 status,
 * or when parsing fails.
 */
package com.dradenix.http.weather;

import android.os.Build;

import com.google.gson.Gson;
import com.dradenix.http.CommonParams;
import com.dradenix.http.ServerInterceptor;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceRegistrar {
    /**
     * 设备信息同步的查询参数
     */
    private String buildDeviceQuery() {
        String uid = CommonParams.getUserId();
        String platform = CommonParams.getRegionCode();
        String deviceType = DeviceTool.getDeviceType();
        String version = CommonParams.getAppVersion();
        String imei = DeviceTool.getImei();
        String model = Build.MODEL;
        String mac = DeviceTool.getWifiMacAddress();
        String androidid = DeviceTool.getAndroidId();
        String systemSerialnum = Build.SERIAL;
        String CPUID = DeviceTool.getSerialNumber();
        String CPUModel = Build.CPU_ABI;
        String BasebandVer = DeviceTool.getBasebandVersion();
        String SdCardID = DeviceTool.getEmmcCid();
        String BluetoothMac = DeviceTool.getBluetoothAddress();
        long RamAvailable = DeviceTool.getAvailableMemory();
        long RamTotal = DeviceTool.getTotalMemory();
        long RomAvailable = DeviceTool.getAvailableDataStorage();
        long RomTotal = DeviceTool.getTotalDataStorage();

        // Values are appended as they are, without URL encoding; any null value appears as the
        // text null.
        StringBuilder params = new StringBuilder();
        params.append("UserID=").append(uid);
        params.append("&Platform=").append(platform);
        params.append("&Device=").append(deviceType);
        params.append("&Version=").append(version);
        params.append("&IMEI=").append(imei);
        params.append("&Model=").append(model);
        params.append("&MAC=").append(mac);
        params.append("&AndroidID=").append(androidid);
        params.append("&SerialNum=").append(systemSerialnum);
        params.append("&CpuID=").append(CPUID);
        params.append("&CpuModel=").append(CPUModel);
        params.append("&BasebandVer=").append(BasebandVer);
        params.append("&SdCardID=").append(SdCardID);
        params.append("&BluetoothMac=").append(BluetoothMac);
        // Usage is derived as total minus available. For 4,000,000,000 total and 1,500,000,000
        // available, RamUsage is 2,500,000,000.
        params.append("&RamUsage=").append(RamTotal - RamAvailable);
        params.append("&RamTotal=").append(RamTotal);
        params.append("&RomUsage=").append(RomTotal - RomAvailable);
        params.append("&RomTotal=").append(RomTotal);

        return params.toString();
    }


    public RegisterResp register() throws IOException {
        // A fresh client is built on every call, with a five-second connect timeout and the
        // ServerInterceptor applied to its requests.
        OkHttpClient.Builder build = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ServerInterceptor());
        OkHttpClient client = build.build();
        Request.Builder builder = new Request.Builder();
        Logger.d("syf","https://register.service.example/weather/RegisterAndroidUser");
        builder.url("https://register.service.example/weather/RegisterAndroidUser?" + buildDeviceQuery());
        builder.get();
        // execute blocks until a response arrives, or throws an IOException that propagates to the
        // caller.
        Response response = client.newCall(builder.build()).execute();
        if (response != null) {
            if (response.code() == 200) {
                RegisterResp resp = null;
                // The return inside finally swallows anything thrown in the try, including
                // failures while reading the body, and returns resp, which may be null.
                try {
                    resp =new Gson().fromJson(response.body().string(), RegisterResp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    Logger.i("syf","register"+(resp != null ? "userid" + resp.userId : "null"));
                    return resp;
                }

            }
            // Only non-200 responses reach this close; the 200 path returns from the finally block
            // before it.
            response.close();
        }
        return null;
    }
}
