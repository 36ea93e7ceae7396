/*
 * Holds a page of subjects, each with a banner image, its size as strings, a time and a title.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class SubjectListResp extends BaseResponse {
	/**
	 * Final and empty at start, so it is never null.
	 */
	public final ArrayList<Subject> subject_list = new ArrayList<Subject>();

	public String page_cursor;

	public static class Subject {

		public String id;
		public String width;
		public String height;
		public String banner_url;
		public String create_time;
		public String title;
	}
}
