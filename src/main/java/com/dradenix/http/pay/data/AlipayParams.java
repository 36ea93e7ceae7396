/*
 * Response data with goods and order ids plus zfb_sign, which pairs order info with its signature.
 */
package com.dradenix.http.pay.data;

import com.dradenix.http.BaseResponse;

/**
 * 支付宝参数
 * 
 */
public class AlipayParams extends BaseResponse {
	public Result zfb_sign;
	public String good_id;
	public int order_id;

	public class Result {
		public String orderinfo;
		public String sign;
	}
}
