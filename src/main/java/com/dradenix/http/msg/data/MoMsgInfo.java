package com.dradenix.http.msg.data;

import java.io.Serializable;
import java.util.List;

/**
 * 魔吧消息
 */
public class MoMsgInfo implements Serializable {
	/**
	 * 消息标 题
	 */
	public String title;
	/** 消息内容 */
	public String content;
	/** 创建时间 */
	public long createTime;
	/** 消息id */
	public int id;
	/** 链接类型 0--链接到魔屋 **,2--链接url地址 */
	public int targetType;
	/** 链接目标 */
	public String targetInfo;
	/** 图片列表 */
	public List<MoImgInfo> imgs;
	/** 消息展示类型 0--以标题显示 1--以内容显示 */
	public int styleType;
}
