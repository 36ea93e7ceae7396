/*
 * Plugs into BaseApiRequest by returning its stored config and a new DefaultResponseParser on each
 * createResponseParser call; PAGE_NEED pairs two paging choices with index values 0 and 1.
 */
package com.dradenix.http.api;

import com.dradenix.http.DefaultResponseParser;
import com.dradenix.http.RequestConfig;
import com.dradenix.http.ResponseParser;

public class CommentListRequest extends BaseApiRequest {

    private RequestConfig requestConfig;

    public static enum PAGE_NEED {
        LEAST(0), NEXT(1);

        public int index;

        private PAGE_NEED(int index) {
            this.index = index;
        }
    }

    @Override
    protected RequestConfig getRequestConfig() {
        return requestConfig;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return new DefaultResponseParser();
    }

}
