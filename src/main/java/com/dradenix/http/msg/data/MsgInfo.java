package com.dradenix.http.msg.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * mImageList starts as an empty list, while mAtInfoList has no default and stays null until
 * assigned.
 */
public class MsgInfo implements Serializable {
	/** 消息标签  777--视频约会通知*/
	public String title;
	/** 内容 */
	public String content;
	/** 图片url */
	public String pic_path;
	/** 图片位置id */
	public String pic_id;
	/** 状态 */
	public String status;
	/** "id,source_id,+3秒" */
	public String id;
	/** 时间 */
	public long create_time;
	/** 表情图片数组数组 :表情图片url&在content中的位置id&宽&高,表情url&表情id&宽高 */
	public String expand_param;
	/** 来源者昵称 */
	public String from_nick;
	/** 来源者sns_id */
	public String from_sns_id;
	/** 来源者头像url */
	public String from_face;
	/** 接收者昵称 */
	public String to_nick;
	/** 消息类型 1-私信  2-图片评论 3-图片点赞   4-表情图片点赞   5-话题评论@ 6-话题评论回复 7-话题点赞*/
	public int type;
	/**
	 * Kept as its own field, separate from id.
	 */
	public String source_id;
	/** 城市id */
	public int city_id;
	/** 城市名 */
	public String city_name;
	/** 文字输入 */
	public String mInput;
	/** 图片list */
	public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
	/** at用户数据 */
	public ArrayList<AtInfo> mAtInfoList;
}
