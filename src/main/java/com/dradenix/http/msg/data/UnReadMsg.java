/*
 * Serializable unread entry whose five fields, counts and times included, are all strings, so
 * numbers need parsing before use.
 */
package com.dradenix.http.msg.data;

import java.io.Serializable;

public class UnReadMsg implements Serializable {

	public String sns_id;
	public String create_time;
	public String message = null;
	public String new_message_num = null;
	/** 消息类型   1-私信 4-摔 6-官方消息 */
	public String type = null;
}
