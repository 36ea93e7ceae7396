/*
 * One comment on a post. It carries ids, floor, author, text, attached images, mentioned users,
 * the comment it answers (the to_ fields), rank and praise state, and a layout flag for the hot
 * marker. imageList and sid_list start empty.
 */
package com.dradenix.http.forum;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicComment implements Serializable {
	public long id;// "": 0,
	public long topic_id;// "": 0,
    /**
     * 对于这条回复，是否是热卡
     */
    public boolean is_hot;
    
	public int floor;//楼层
	public long to_createTime; // // 被@的人 发表时发帖时间
	
	public ArrayList<CommentImage> imageList = new ArrayList<TopicComment.CommentImage>();
	
	/**
	 * An inner class, so each image holds a reference to its TopicComment and is created as
	 * comment.new CommentImage().
	 */
	public class CommentImage implements Serializable {
		public long id;
		public String path;
		public int width;
		public int height;
	}

	public String sns_id;// "": "",
	public String nick;// "": "",
	public int sex;// "": 1,
	public String face;// "": "",
	public String comment;// "": "",
    public ArrayList<SidItem> sid_list = new ArrayList<SidItem>();
	public boolean is_own;// "": false,
	public boolean is_del;// "": false
	/**
	 * A separate width, height and path sit on the comment itself, apart from imageList.
	 */
	public int width;
	public int height;
	public String path;
	public long create_time;
	
	/**
	 * 被@的人的昵称
	 */
	public String to_nick;
 
    public boolean to_is_own;
	
	public String to_comment;
	public String rank_name;// "": "",
	public String rank_icon;// "": "",
	public int rank_type;// "": 6
	/**
	 * A string here, while Topic.praise_count is an int.
	 */
	public String praise_count; // "praise_count": "0",（点赞数）
	public boolean is_praise; // "is_praise": false（我是否已点赞）
	public boolean is_moderator;//是否为版主false

	/**
	 * 标记是否有热评论的布局
	 * 我们只给列表中第一条热评论加上这个tag，因此这个只可能有3个状态
	 * 1)0: 文字
	 * 2)1: 标签
	 * 3)-1: 不显示
	 */
	public int hotSighDrawableId;
}
