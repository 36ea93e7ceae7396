/*
 * Holds one page of comments: page_cursor marks the page and list holds Topic entries with
 * content, circle, author, paging and tag fields. mImageList starts empty, while mAtInfoList has
 * no initializer and is null until assigned.
 */
package com.dradenix.http.forum;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentList implements Serializable {
	public String page_cursor;//上次page（传空为第一次）	
	public ArrayList<Topic> list = new ArrayList<CommentList.Topic>();

	public static class Topic implements Serializable {
		/**
		 * 图片列表
		 */
		public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
		
		/**
		 * @ 列表
		 */
		public ArrayList<AtInfo> mAtInfoList;
		public String content;
		public String coterie_id; // // 圈子id
		public long create_time; // // 发帖时间
		public String id; // // 评论id
		public String name; // // 圈子名称
		public String nick; // // 发帖人昵称
		/**
		 * page_no, page_seat and page_size are strings, not numbers, so callers must parse them.
		 */
		public String page_no; // 页号
		public String page_seat; // // 页内某个评论的索引
		public String page_size; // 页大小
		public String reply_nick; // // 回复者昵称
		public String sns_id; // // 回复者手机号
		public String tag_colour;
		public String tag_id; // 標簽id
		public String tag_name; // 標簽名
		
		public String mInput;
		public String forum_id;
	}
}
