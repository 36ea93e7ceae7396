package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class TopicList extends BaseResponse {
	public String count;
	public int topic_count;
	public String page_cursor;
	public String forum_id;
	/**
	 * 0表示没有最新的红点
	 * 1表示有最新的红点
	 */
	public boolean is_redpoint;
	public String name;
	/**
	 * All three lists start empty and hold TopicList.Topic, not the top-level
	 * com.dradenix.http.forum.Topic.
	 */
	public ArrayList<Topic> top_list = new ArrayList<Topic>();
	public ArrayList<Topic> topic_list = new ArrayList<Topic>();
	public ArrayList<Topic> hot_list = new ArrayList<Topic>();

	/**
	 * Static nested class whose name shadows the top-level Topic everywhere inside this file.
	 */
	public static class Topic {
		public long reply_time;// 时间11
		public boolean is_cream;// 是否是精华帖
		public boolean is_new;// 时间是否最新（滑动帖子用）
		public boolean is_renew;// 是否需要更新（滑动帖子用）
		public boolean is_hot;// 是否热帖
		public boolean is_moderator;//是否为版主
		public boolean is_vote;//是否投票
		public boolean is_image;//是否图帖
		/**
		 * 图片列表
		 */
		public ArrayList<Img> img_list = new ArrayList<TopicList.Img>();
		/**
		 * img_list, image_list and temp_list are independent lists of the same Img type. All of
		 * them start empty.
		 */
		public ArrayList<Img> image_list = new ArrayList<TopicList.Img>();
		
		/**
		 * 没没有菊花图的时候给的临时图片数据，专门弄出来防止以前的字段冲突
		 */
		public ArrayList<Img> temp_list = new ArrayList<TopicList.Img>();
		
		/**
		 * 图片列表
		 */
		public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
		
		/**
		 * @ 列表
		 */
		public ArrayList<AtInfo> mAtInfoList;
		public String mInput;
		public String browse_count;// 浏览量--活跃度111
		public String face;// 圈子图标的图片地址（这个是在分页用的,以后不用了）
		public String coterie_name;// 所属圈子名称--活跃度2
		public String coterie_id; // 圈子id
		public long create_time; // 创建时间
		public String id; // 帖子id
		public String name; // 帖子名称
		public int sex; // 1:男 2：女
		public String sns_id;
		public String nick;
		public String content; // // 帖子正文--后台配置文字内容--活跃度1
		public String tag_id; // 標簽id--活跃度3
		public String tag_name; // 標簽名
		public String tag_colour;
		public long square_id;
		public String square_name;
		public long tmp_time;
		public String comment_count; // 评论数--活跃度12
		public String praise_count; // 点赞数--活跃度12
		public String forum_id;
		public boolean is_praise; // 是否已点赞--登陆才计算此字段
		public String rank_name; // 积分名
		public String rank_icon; // 积分图标
		public int rank_type; // 积分类型
	}

	/**
	 * Static nested image entry that holds only a URL path.
	 */
	public static class Img {
		public String path; // 图片url
	}
}
