/*
 * Response data holding a list of MsgInfo messages next to a string cursor and a string flag.
 */
package com.dradenix.http.msg;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.msg.data.MsgInfo;

import java.util.List;

public class MsgInfoResp extends BaseResponse {

	/** 消息列表 */
	public List<MsgInfo> list;
	/** 游标 */
	public String page_cursor;
	/** 有应用集活动 */
	public String has_apply_num;
}
