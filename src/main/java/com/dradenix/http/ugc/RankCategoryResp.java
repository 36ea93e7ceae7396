/*
 * Lists rank categories, each with an integer id, a title, image URLs and an update time.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表（总榜）
 *
 */
public class RankCategoryResp extends BaseResponse {

	/**
	 * Final and empty at start, so it is never null.
	 */
	public final List<Category> photo_rank_list = new ArrayList<Category>();

	public static class Category {
		public int photo_rank_id;
		public String title;
		public String face_url;
		public String update_time;
		public String back_ground_url;
	}
}
