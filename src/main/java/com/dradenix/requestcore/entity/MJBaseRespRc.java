/*
 * Response whose status sits in a nested "rc" object; when that object is absent the result is
 * code 601, "no rc", so OK() is false.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

public class MJBaseRespRc extends BaseResp<RcResult> {
    @SerializedName("rc")
    private RcResult rc;

    @Override
    RcResult createResultInstance() {
        return rc != null ? rc : new RcResult(601, "no rc");
    }

}
