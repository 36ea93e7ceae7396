/*
 * Response that exposes its payload only as an untyped JSONObject in job.
 */
package com.dradenix.http.weather;

import com.dradenix.http.BaseResponse;

import org.json.JSONObject;

public class TideBrifInfoResp extends BaseResponse{
    public JSONObject job;


}
