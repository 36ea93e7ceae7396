package com.dradenix.http.pay.data;

import com.dradenix.http.BaseResponse;

/**
 * 支付异步回调参数
 * 
 */
public class PayBackParam extends BaseResponse {
}
