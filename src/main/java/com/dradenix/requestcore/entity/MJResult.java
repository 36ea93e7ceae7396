/*
 * Status result read from the JSON keys msg, code and desc; code 0 means success.
 */
package com.dradenix.requestcore.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MJResult extends BaseResult {
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("code")
    private int code;
    @SerializedName("desc")
    private String desc = "";

    MJResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public boolean isOk() {
        return code == 0;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDesc() {
        // TextUtils.isEmpty treats null and "" alike, so desc wins only when it has text; e.g.
        // desc "" with msg "timeout" gives "timeout".
        return TextUtils.isEmpty(desc) ? msg : desc;
    }

}
