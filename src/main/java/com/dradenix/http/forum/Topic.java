/*
 * A single post response: location, author, tag and counters, an image list, mentioned users,
 * linked topics, rank fields and vote fields for blue and red sides. Every collection starts
 * empty. Count types are mixed: browse_count and comment_count are strings, praise_count is an int
 * and vote counts are longs.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class Topic extends BaseResponse {
	public long square_id;// "": 0,
	public String square_name;// "": "探险广场",
	public String ask_name;// "": "",
	public boolean is_new;// false,
	public String address;// "": "",
	public String coterie_name;// "": "",
	public String coterie_id;// "": "",
	public String id;// "": 0,
	public String forum_id;// "": 0,
	public String name;// "": "",
	public String sns_id;// "": "",
	public String nick;// "": "",
	public String face;// "": "",
	public int sex;// "": 1,
	public String tag_id;// "": 0,
	public String tag_name;// "": "",
	public String active_title;// "": [],
	public String browse_count;// "": "",
	public String comment_count;// "": "",
	public int praise_count;
	public String content;// "": "",
	public ArrayList<TopicImage> image_list = new ArrayList<Topic.TopicImage>();
	public boolean is_praise;// "": false
	public boolean is_collect;
	public boolean is_cream;// 是否是精华帖 false
	public boolean is_moderator;//是否为版主false
	public boolean is_top;// 是否置顶false
	public boolean is_hot;// 是否热帖false
	public boolean is_image;
	public long create_time;// "": 0,
	public ArrayList<SidItem> sid_list = new ArrayList<SidItem>();
    public ArrayList<TopicLink> tid_list = new ArrayList<TopicLink>();
	public String rank_name;// "": "",
	public String rank_icon;// "": "",
	public int rank_type;// "": 6
	
	/**
	 * Static nested, so TopicImage and TopicLink instances need no outer Topic.
	 */
	public static class TopicImage {
		public String id;// "": 3,
		public String path;
		public int width;// "": 720,
		public int height;// "": 960
	}

	public static class TopicLink {
		public String id;
		public String name;
	}
	
	public String vote_id;
	public int is_active;//活动当前状态 0-未开始1-进行中（投票中）2-结束后3-进行结果公布中4-已公布结果（终止）
	public String blue_name;
	public String red_name;
	public boolean is_vote;
	public int vote_type;//投票帖子的投票所属组别 0-蓝 1-红 3-无组别
	/**
	 * Percents and counts are stored as received; nothing here ties blue_percent or red_percent to
	 * blue_count, red_count or total_count.
	 */
	public int blue_percent;
	public long blue_count;
	public int red_percent;
	public long red_count;
	public long total_count;
	public boolean have_vote;
}
