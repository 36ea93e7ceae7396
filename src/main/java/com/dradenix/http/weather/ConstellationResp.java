/*
 * Response that keeps its payload as a raw JSONObject in job.
 */
package com.dradenix.http.weather;

import com.dradenix.http.BaseResponse;

import org.json.JSONObject;

public class ConstellationResp extends BaseResponse {

    public JSONObject job;
}
