/*
 * A paged list of posts in a square, split into hot_list and topic_list, both starting empty. Each
 * SquareTopic carries post fields and image paths. It also holds mImageList, which starts empty,
 * and mAtInfoList, which is null until assigned.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class TopicSquareList extends BaseResponse {
	public String page_cursor;
	public ArrayList<SquareTopic> hot_list = new ArrayList<SquareTopic>();
	public ArrayList<SquareTopic> topic_list = new ArrayList<SquareTopic>();

	/**
	 * SquareTopic and Img are both inner classes of TopicSquareList, so creating either one needs
	 * a TopicSquareList instance.
	 */
	public class SquareTopic {
		public long create_time; // 发布时间
		public boolean is_cream;// 是否是精华帖
		public boolean is_new;// 时间是否最新（滑动帖子用）
		public boolean is_hot;// 是否热帖
		public boolean is_moderator;//是否为版主
		/**
		 * A long here, while Topic and TopicList.Topic hold the post id as a String.
		 */
		public long id; // 帖子id
		public String name; // 帖子名称
		public String sns_id;
		public int sex;
		public String face;
		public String nick; // 用户昵称
		public String content; // // 帖子正文--后台配置文字内容--活跃度2
		/**
		 * img_list holds path-only entries and mImageList holds ImageInfo entries; the two lists
		 * are separate and both start empty.
		 */
		public ArrayList<Img> img_list = new ArrayList<TopicSquareList.Img>();
		/**
		 * 图片列表
		 */
		public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
		/**
		 * @ 列表
		 */
		public ArrayList<AtInfo> mAtInfoList;
		public String mInput;
		public String comment_count; // 评论数--活跃度2
		public String praise_count; // 点赞数--活跃度2
		public boolean is_praise; // 是否已点赞--登陆才计算此字段
		public String rank_name; // 积分名
		public String rank_icon; // 积分图标
		public int rank_type; // 积分类型
	}

	public class Img {
		public String path; // 图片url
	}
}
