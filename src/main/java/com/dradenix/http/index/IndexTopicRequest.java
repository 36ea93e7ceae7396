/*
 * Same shape as the tip request: BaseRequest gets the requestConfig field and a new
 * DefaultResponseParser on each createParser call.
 */
package com.dradenix.http.index;

import com.dradenix.http.DefaultResponseParser;
import com.dradenix.http.RequestConfig;
import com.dradenix.http.ResponseParser;

/**
 * 话题请求
 * 
 */
public class IndexTopicRequest extends BaseRequest {
	private RequestConfig requestConfig;

	@Override
	protected RequestConfig getRequestConfig() {
		return requestConfig;
	}

	/**
	 * index maps LEAST to 0 and NEXT to 1.
	 */
	public enum PAGE_NEED {
		LEAST(0), NEXT(1);

		public int index;

		PAGE_NEED(int index) {
			this.index = index;
		}
	}

	@Override
	protected ResponseParser createParser() {
		return new DefaultResponseParser();
	}
}
