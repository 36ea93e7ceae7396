/*
 * A response with the post's praise state and count, a comment count held as a string, and a list
 * of TopicComment that starts empty.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class TopicCommentList extends BaseResponse {
	public boolean is_praised;
	public int praise_number;
    public String comment_count;
	public ArrayList<TopicComment> comment_list = new ArrayList<TopicComment>();
}
