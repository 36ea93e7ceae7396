/*
 * Response data holding a list of IndexTip entries plus a list-level H5 URL, separate from each
 * tip's own h5url.
 */
package com.dradenix.http.index;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 指数 “周” “月” 数据
 * 
 */
public class IndexTips extends BaseResponse {
	public ArrayList<IndexTip> list;
	public String listH5url;

	/**
	 * Inner, non-static class, so each IndexTip instance is tied to an enclosing IndexTips.
	 */
	public class IndexTip {
		/** 0, 自带传播, 1外推话题, 2VIP服务 */
		public int tipType;
		/** 指数级别 1-4 */
		public int liveIndexLevel;
		public int id;
		public long createTime;
		/** 指数id */
		public int liveIndexId;
		public String tipTitle;
		public String tipDesc;
		public String picturePath;
		public String h5url;
	}
}
