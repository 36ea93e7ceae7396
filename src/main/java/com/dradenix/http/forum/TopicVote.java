/*
 * A response listing votes. Each vote has two named sides with int percents and counts, a total,
 * whether the user voted, and its topic_id.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class TopicVote extends BaseResponse{
	public ArrayList<Vote> list = new ArrayList<TopicVote.Vote>();
	
	public class Vote {
		public String id; // "": 0,
		public String ask_name; // "": "",
		public int vote_type; // "": 0,
		public String name; // "": "",
		public String blue_name; // "": "",
		public String red_name; // "": "",
		public int blue_percent; // "": 0,
		/**
		 * Counts are ints here but longs in Topic.
		 */
		public int blue_count; // "": 0,
		public int red_percent; // "": 0,
		public int red_count; // "": 0,
		public int total_count; // "": 0,
		public boolean is_vote; // false,用户是否投票过
		public String topic_id;
	}
}
