package com.dradenix.http.testversion;

import com.dradenix.http.BaseResponse;

/**
 * 测试版账号返回
 */
public class Params extends BaseResponse {
}
