/*
 * A home page response. list starts empty, while coterie_list, tabloid_list and banner_list have
 * no initializer and stay null unless filled, so check them before iterating.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class HomeInfoResp extends BaseResponse {
	public String page_cursor; // 页标，打包数据用（首次传空）
	public ArrayList<Coterie> list = new ArrayList<Coterie>();

	/**
	 * 推荐圈子列表
	 */
	public ArrayList<Coterie> coterie_list;
	public ArrayList<Tabloid> tabloid_list;
	public static class Tabloid {
		public long id;
		public String name;
		public String icon;
	}
	
	/**
	 * 推荐活动列表
	 */
	public ArrayList<TopicBanner.Banner> banner_list;
}
