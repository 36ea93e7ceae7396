/*
 * Status result mapped from the short JSON keys "c" (code) and "p" (message); code 0 means
 * success, and toString prints both raw fields under those short names.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

class RcResult extends BaseResult {
    @SerializedName("p")
    private String message = "";
    @SerializedName("c")
    private int code;

    RcResult(int code, String message) {
        this.code = code;
        this.message = message;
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
        return message;
    }

    @Override
    public String toString() {
        return "MJRc c:" + code + ", p:" + message;
    }
}
