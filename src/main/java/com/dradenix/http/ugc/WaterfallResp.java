/*
 * Holds an activity's details, a page of pictures with a cursor, and one highlighted HotBanner.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.ugc.bean.OnePicture;

import java.util.ArrayList;
import java.util.List;

public class WaterfallResp extends BaseResponse {
	public String start_time;
	public String create_time;
	public String left_day;
	public boolean is_prized;
	public String join_count;
	public String title;
	public String activity_describe;
	public String photo_describe;
	public String back_url;
	/**
	 * Final and initialised empty, so it is never null; hot_banner, by contrast, is null until
	 * assigned.
	 */
	public final List<OnePicture> picture_list = new ArrayList<OnePicture>();
	public String page_cursor;
	public String water_mark;
	public String publish_nick;
	public String wap_url;
	public HotBanner hot_banner;

    /**
     * Static nested class, so it can be created without an enclosing WaterfallResp.
     */
    public static class HotBanner {
        public String sns_id;

        public String nick;

        public String face;

        public String location;

        public int praise_num;

        public String path;

        public String id;

        public boolean is_praise;
    }
}
