package com.dradenix.http.cs.credit;

import com.dradenix.http.BaseResponse;

/**
 * 完成任务时，服务器返回的数据
 */
public class CreditTaskDoneResp extends BaseResponse {

    /** 奖励的总分 */
    public int points;

    /** 完成任务加的积分 */
    public int exc_points;

}
