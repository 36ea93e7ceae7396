/*
 * Holds two URL strings for separate uses, url and url_red.
 */
package com.dradenix.http.cs.duiba;

import com.dradenix.http.BaseResponse;

public class DuibaURLResp extends BaseResponse {
    /** 自动登录地址，用于积分商城 **/
    public String url;

    /** 自动登录地址，红包相关 **/
    public String url_red;
}
