/*
 * A response that adds only an int count to BaseResponse.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

/**
 * 评论点赞
 * 
 *
 */
public class TopicPraise  extends BaseResponse{
	public int count;
}
