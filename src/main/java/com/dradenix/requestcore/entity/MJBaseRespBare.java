/*
 * Response whose status comes from the top-level code and msg fields; the result is built with no
 * desc, so its description is msg.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

public class MJBaseRespBare extends BaseResp<MJResult> {
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("code")
    private int code;

    @Override
    MJResult createResultInstance() {
        return new MJResult(code, msg);
    }
}
