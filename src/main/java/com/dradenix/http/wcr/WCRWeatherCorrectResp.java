/*
 * Response bean that adds a single integer id to the BaseResponse fields.
 */
package com.dradenix.http.wcr;

import com.dradenix.http.BaseResponse;

public class WCRWeatherCorrectResp extends BaseResponse {
    public int id;
}
