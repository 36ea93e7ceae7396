/*
 * Response data for one topic's text, counters and links, with its images held as Picture entries
 * that carry a URL and dimensions.
 */
package com.dradenix.http.index;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 话题返回数据
 * 
 */
public class IndexTopicDetail extends BaseResponse {
	public ArrayList<Picture> article_picture_list;
	public long id;
	public String title;
	public String title_alias;
	public long creat_time;
	public String desc;
	public String native_content;
	public int comment_count;
	/** 是否点赞 */
	public boolean is_praised;
	public int praise_count;
	public String h5_url;

	/**
	 * Package-private and non-static, unlike the public list field that holds its instances.
	 */
	class Picture {
		public int picture_width;
		public int pucture_height;
		public String picture_url;
	}
}
