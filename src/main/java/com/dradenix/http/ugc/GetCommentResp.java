/*
 * Holds one page of comments on an item: a paging cursor, counts kept as strings, the users who
 * liked it, and separate hottest and regular comment lists.
 */
package com.dradenix.http.ugc;

import android.text.SpannableString;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class GetCommentResp extends BaseResponse {
	public String page_cursor;
	public String comment_count;
	/**
	 * Final and initialised empty, so these lists are never null and can only be filled, not
	 * replaced.
	 */
	public final ArrayList<Like> like_list = new ArrayList<Like>();
	public String praise_num;
	public final ArrayList<Comment> hottest_list = new ArrayList<Comment>();
	public final ArrayList<Comment> comment_list = new ArrayList<Comment>();

	public static class Like {
		public String type;
		public String user_id;
		public String sns_id;
		public String nick;
		public String face;
		public String create_time;
	}

	public static class Comment {
		public String id;
		public String user_id;
		public String sns_id;
		public String nick;
		public String face;
		public String comment;
		public String comment_praise_num;
		public String is_like;
		public String create_time;
		public String to_nick;
		public String to_comment;
		public String to_createTime;
		public boolean is_ad;
		/**
		 * Android styled-text type, kept apart from the plain comment string.
		 */
		public SpannableString face_comment;
	}
}
