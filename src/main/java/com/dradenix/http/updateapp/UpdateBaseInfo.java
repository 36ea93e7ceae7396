/*
 * Wraps the upgrade details returned by the server in the shared response base.
 */
package com.dradenix.http.updateapp;

import com.dradenix.http.BaseResponse;

public class UpdateBaseInfo extends BaseResponse {
    public UpdateInfoResp upgrade;
}
