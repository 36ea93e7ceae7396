/*
 * Response data with goods and order ids plus weixin_sign, a WxResult of nonce, package, prepay
 * id, timestamp and signature strings.
 */
package com.dradenix.http.pay.data;

import com.dradenix.http.BaseResponse;

/**
 * 微信参数
 * 
 */
public class WxParams extends BaseResponse {
	public WxResult weixin_sign;
	public String goods_id;
	public int order_id;

	public class WxResult {
		public String noncestr;
		/** 包名 */
		public String packages;
		public String prepayid;
		public String timestamp;
		public String sign;

		/**
		 * Joins every field in declaration order, each in single quotes, so a null field prints as
		 * 'null'.
		 */
		@Override
		public String toString() {
			return "WxResult{" +
					"noncestr='" + noncestr + '\'' +
					", packages='" + packages + '\'' +
					", prepayid='" + prepayid + '\'' +
					", timestamp='" + timestamp + '\'' +
					", sign='" + sign + '\'' +
					'}';
		}
	}

}
