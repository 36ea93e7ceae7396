/*
 * A square response with details, string counters, a list of inner User entries with sns_id, face,
 * nick and sex, and last_user_nick.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 广场信息
 *
 */
public class TopicSquareInfo extends BaseResponse {
	public long id;//"": 2,广场id
	public String name;//"": "活动广场",
	public String content;//"": "广场内容",
	public String path;
	public String path_blur;
	public String browse_count;//"": 10000,
	public String comment_count;//"": "1",
	public boolean is_recommend;//信息流广场推荐语 不能为空
	public ArrayList<User> user_list = new ArrayList<TopicSquareInfo.User>();
	public class User{
    	/**
    	 * A String here, while TopicInfo.Member holds sns_id as a long.
    	 */
    	public String sns_id;// 0,
    	public String face;// "": "",
    	public String nick;// "": "",
    	public int sex;// 0 未知 1：男 2：女
    }
    public String last_user_nick;
}
