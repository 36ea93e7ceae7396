/*
 * Holds a page of ranked photographers with a paging cursor. The rank is an integer, while sizes
 * and counts stay strings.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 排行榜详情
 *
 */
public class RankDetailResp extends BaseResponse {
	/**
	 * Final and initialised empty, so it is never null.
	 */
	public final ArrayList<PhotoGrapher> photographer_list = new ArrayList<PhotoGrapher>();
	public String page_cursor;

	public static class PhotoGrapher {
		public String user_id;
		public String sns_id;
		public String width;
		public String height;
		public String nick_name;
		public int rank;
		public String face_url;
		public String pic_num;
		public String priase_num;
		public boolean is_attention;
		public String back_ground_url;
	}
}
