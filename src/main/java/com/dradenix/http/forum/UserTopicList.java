package com.dradenix.http.forum;

import java.io.Serializable;
import java.util.ArrayList;

public class UserTopicList implements Serializable{
	public String count;
	public ArrayList<TopicInfo> topic_list = new ArrayList<UserTopicList.TopicInfo>();
	/**
	 * Its own TopicInfo, distinct from com.dradenix.http.forum.TopicInfo. mAtInfoList stays null
	 * unless assigned.
	 */
	public class TopicInfo implements Serializable {
		public String id;
		public String name;
		public String mInput;
    	/**
    	 * 图片列表
    	 */
    	public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
    	/**
    	 * @ 列表
    	 */
    	public ArrayList<AtInfo> mAtInfoList;
	}
}
