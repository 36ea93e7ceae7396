/*
 * Carries a single praise count, kept as a string.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;

/**
 * 评论点赞
 *
 */
public class NewLikeResp extends BaseResponse {

	public String praise_num;

}
