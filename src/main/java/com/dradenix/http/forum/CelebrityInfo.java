/*
 * A response with a name, icon and description plus two user lists, mo_list and ma_list, both
 * starting empty and holding the static nested User type.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 探险领袖和莫问模型信息
 *
 */
public class CelebrityInfo extends BaseResponse {
	public String name;
	public String icon;
	public String desc;
	public ArrayList<User> mo_list = new ArrayList<CelebrityInfo.User>();
	public ArrayList<User> ma_list = new ArrayList<CelebrityInfo.User>();
	public static class User {
		/**
		 * 0 普通有图  1 探险领袖 2 莫问
		 */
		public int type;
		public String nick;
		public String face;
		/**
		 * cream_num, hot_num and topic_num are strings, so parse them before doing arithmetic.
		 */
		public String cream_num;
		public String hot_num;
		public String user_id;
		public String sex;
		public String topic_num;
		public String sns_id;
		public String rank_icon;
		public String rank_name;
	}
}
