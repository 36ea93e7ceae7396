/*
 * Request hooked into BaseRequest by returning its requestConfig field and building a new
 * DefaultResponseParser on every createParser call.
 */
package com.dradenix.http.pay;

import com.dradenix.http.DefaultResponseParser;
import com.dradenix.http.RequestConfig;
import com.dradenix.http.ResponseParser;

public class PayBackServerRequest extends BaseRequest {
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
