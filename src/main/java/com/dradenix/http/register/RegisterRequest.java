/*
 * Builds the device registration request that DeviceIDManager.register sends. The constructor
 * fixes the path and adds a map of hardware identifiers together with memory and storage totals.
 * createMethod makes the request go out as an encrypted JSON POST.
 */
package com.dradenix.http.register;

import android.os.Build;

import com.dradenix.http.weather.entity.RegisterResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParam;
import com.dradenix.requestcore.request.JsonPostRequestFactory;
import com.dradenix.requestcore.request.RequestFactory;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends BaseRegisterRequest<RegisterResp> {


    public RegisterRequest() {
        super("json/regAndroid");

        addParams(buildDeviceParams());
    }

    private Map<String, Object> buildDeviceParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("imeis", DeviceTool.getDeviceUniqueId(AppDelegate.getAppContext()));
        params.put("model", Build.MODEL);
        params.put("mac", DeviceTool.getMacAddress());
        params.put("bluetoothMac", DeviceTool.getBluetoothAddress());
        params.put("androidID", DeviceTool.getAndroidId());
        String serialNum = null;
        // If reading Build.SERIAL throws, the error is logged and serialNum is sent as null.
        try {
            serialNum = Build.SERIAL;
        } catch (Exception e) {
            Logger.d("userRegister", e);
        }
        params.put("serialNum", serialNum);
        params.put("cpuID", DeviceTool.getSerialNumber());
        params.put("cpuModel", DeviceTool.getHardware());
        params.put("basebandVer", DeviceTool.getBasebandVersion());
        params.put("sdCardID", DeviceTool.getEmmcCid());
        long ramTotal = DeviceTool.getTotalMemory();
        long romTotal = DeviceTool.getTotalStorage();
        params.put("ramTotal", ramTotal);
        params.put("romTotal", romTotal);
        // Usage is total minus available: for example, 4000 total and 1500 available gives 2500
        // used, in whatever unit DeviceTool returns.
        params.put("RamUsage", ramTotal - DeviceTool.getAvailableMemory());
        params.put("RomUsage", romTotal - DeviceTool.getAvailableStorage());
        return params;
    }

    @Override
    protected RequestFactory createMethod() {
        // Overrides the default so that parameters are encrypted with DefaultEncryptParam and
        // posted as a JSON body.
        return new JsonPostRequestFactory(new DefaultEncryptParam());
    }
}
