package com.dradenix.http.forum;

import java.io.Serializable;
import java.util.ArrayList;

public class TopInfoResp implements Serializable {
	public String count;
	/**
	 * This TopicInfo is the inner class below, not com.dradenix.http.forum.TopicInfo. Its mAtInfoList
	 * stays null unless assigned.
	 */
	public ArrayList<TopicInfo> topic_list = new ArrayList<TopInfoResp.TopicInfo>();
	
    public class TopicInfo implements Serializable {
    	public String id;
    	public String name;
    	public String mInput;
    	
    	/**
    	 * @ 列表
    	 */
    	public ArrayList<AtInfo> mAtInfoList;
    	
    	/**
    	 * 图片列表
    	 */
    	public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
    }
}
