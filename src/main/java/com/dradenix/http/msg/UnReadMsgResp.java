/*
 * Response data of unread counters, each an int that is 0 when unset, together with a list of
 * UnReadMsg entries that is null until assigned.
 */
package com.dradenix.http.msg;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.msg.data.UnReadMsg;

import java.util.List;

public class UnReadMsgResp extends BaseResponse {
	/** 总未读消息数 */
	public int unread_message_total;
	/** 私信 未读消息数 */
	public int unread_topicmessage_count;
	/** 收到赞未读消息数 */
	public int unread_topicmessage_praise_count;
	/** 官方消息未读消息数 */
	public int unread_feedstream_count;
	/** 表情话题评论消息 条数 */
	public int unread_topic_conmment_message_count;
	/** 表情话题回复评论消息 条数 */
	public int unread_topic_conmment_reply_message_count;
	/** 表情话题赞时 条数 */
	public int unread_topic_praise_message_count;
	/** 表情话题@时 条数 */
	public int unread_topic_speech_at_count;
	/**
	 * unread_topic_del_count, unread_topic_del_post_count and unread_topic_release_post_count
	 * carry no description and also default to 0.
	 */
	public int unread_topic_del_count;
	public int unread_topic_del_post_count;
	public int unread_topic_release_post_count;
	public List<UnReadMsg> list;
}
