/*
 * Response data of recommendation entries; the outer list and each entry's recommend_list both
 * start empty rather than null.
 */
package com.dradenix.http.index;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 推荐返回数据
 * 
 */
public class Recommend extends BaseResponse {
	public ArrayList<RecommendDetail> live_index_list = new ArrayList<Recommend.RecommendDetail>();

	public class RecommendDetail {
		public String live_index_desc;
		public int live_index_level;
		public long live_index_id;
		/** 0当日,1次日 */
		public int day_type;
		public ArrayList<String> recommend_list = new ArrayList<String>();
	}
}
