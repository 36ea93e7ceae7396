package com.dradenix.http.msg;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.msg.data.MoMsgInfo;

import java.util.List;

/**
 * 魔吧消息
 * 
 */
public class MoMsgInfoResp extends BaseResponse {

	/** 消息列表 */
	public List<MoMsgInfo> messageList;

}
