package com.dradenix.http.cs.credit;

import com.dradenix.http.BaseResponse;

/**
 * 用户当前请积分总数
 */
public class UserCreditResp extends BaseResponse {

    /** 积分总数 */
    public int count;

}
