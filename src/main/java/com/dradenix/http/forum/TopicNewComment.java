/*
 * A serializable pair of an int id and an int comment count.
 */
package com.dradenix.http.forum;

import java.io.Serializable;

public class TopicNewComment implements Serializable {
	public int id;// "": 0,
	public int comment_count;// "": "",
}
