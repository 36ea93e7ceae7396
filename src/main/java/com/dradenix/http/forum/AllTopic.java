/*
 * A paged response pairing a cursor with a list of topics, each with an id, name, path and count;
 * list starts empty.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class AllTopic extends BaseResponse {

	public String page_cursor;
	public ArrayList<SingleTopic> list = new ArrayList<SingleTopic>();

	public class SingleTopic {

		/**
		 * 话题id
		 */
		public long id;
		/**
		 * 话题名称
		 */
		public String name;
		public String path;
		public int count;
	}

}
