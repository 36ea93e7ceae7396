/*
 * Response bean holding one page of FeedBackData entries plus a page cursor string.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.http.BaseResponse;

import java.util.List;

public class FeedBackList extends BaseResponse {
    public String page_cursor;
    public List<FeedBackData> list;
}
