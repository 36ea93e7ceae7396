/*
 * Registration result holding a status code, a type string and the user id.
 */
package com.dradenix.http.weather;

import com.dradenix.http.BaseResponse;

public class RegisterResp extends BaseResponse {
    public int status;
    public String type;
    public String userId;
}
