/*
 * A paged response with the caller's own nick, face, rank and my_index alongside a list of
 * TopicInfo.Member entries.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class SquareTopicMember extends BaseResponse {

	public String page_cursor;
	public String nick;// "": "",
	public String face;// "": "",
	public int rank_type;// "": 6,
	public String rank_name;// "": "",
	public String rank_icon;// "": "",
	public int my_index;// "": -1
	public long sns_id;

	/**
	 * TopicInfo.Member is an inner class, so each element needs a TopicInfo instance to be
	 * created.
	 */
	public ArrayList<TopicInfo.Member> list = new ArrayList<TopicInfo.Member>();

	
}
