/*
 * Response whose status sits in a nested "result" object; a missing one yields code 601, "no
 * result", so OK() is false.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

public class MJBaseRespResult extends BaseResp<MJResult> {
    @SerializedName("result")
    private MJResult result;

    @Override
    MJResult createResultInstance() {
        return result != null ? result : new MJResult(601, "no result");
    }
}
