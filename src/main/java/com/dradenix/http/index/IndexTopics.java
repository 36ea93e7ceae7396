/*
 * Response data for a topic list; the list starts as an empty ArrayList, so a fresh object has a
 * non-null list.
 */
package com.dradenix.http.index;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 话题返回数据
 * 
 */
public class IndexTopics extends BaseResponse {
	public ArrayList<IndexTopic> topicDetailList = new ArrayList<IndexTopics.IndexTopic>();

	public class IndexTopic {
		/**
		 * Defaults to -1, so an entry whose id was never filled differs from one with id 0.
		 */
		public long topic_id = -1;
		public long create_time;
		public String title;
		public String desc;
		public int comment_count;
		/** 是否点赞 */
		public boolean is_praised;
		public int praise_count;
		public String h5_url;
		// 1 待落地页, 2 落地页
		public int is_H5;
		public String picture_url;
		// 1 直接跳转，2提示跳转
		public int is_redirect;
		// 1 app 2 墨窝
		public String native_param;
	}
}
