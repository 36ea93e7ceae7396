/*
 * Plugs into BaseRequest through two overrides: the config kept in requestConfig, and a parser
 * that is always a fresh DefaultResponseParser.
 */
package com.dradenix.http.index;

import com.dradenix.http.DefaultResponseParser;
import com.dradenix.http.RequestConfig;
import com.dradenix.http.ResponseParser;

/**
 * 指数 “周” “月” 数据
 * 
 */
public class IndexTipRequest extends BaseRequest {
	private RequestConfig requestConfig;

	@Override
	protected RequestConfig getRequestConfig() {
		return requestConfig;
	}

	/**
	 * Paging choice whose index maps LEAST to 0 and NEXT to 1.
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
