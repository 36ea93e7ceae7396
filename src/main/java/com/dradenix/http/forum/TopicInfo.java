/*
 * A square response that combines square details (id, name, content, images, counters) with a
 * paged member list and the caller's own nick, face, rank and my_index.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 主题信息
 *
 */
public class TopicInfo extends BaseResponse {
	public long id;//"": 2,广场id
	public long create_time;//"": 0
	public String name;//"": "活动广场",
	public String content;//"": "广场内容",
	public String path;
	public String path_blur;
	public int browse_count;//"": 10000,
	public int comment_count;//"": 1,
	public boolean is_recommend;//信息流广场推荐语 不能为空
	
	public String page_cursor;
	public int my_index;// "": -1
	public String nick;// "": "",
	public String face;// "": "",
	public int rank_type;// "": 6,
	public String rank_name;// "": "",
	public String rank_icon;// "": "",
	/**
	 * A long here, while Topic and TopicComment hold sns_id as a String.
	 */
	public long sns_id;
	
	public ArrayList<Member> list = new ArrayList<TopicInfo.Member>();
	/**
	 * An inner class, so creating one needs a TopicInfo, e.g. info.new Member(); SquareTopicMember
	 * also uses this type for its list.
	 */
	public class Member{
    	public long user_id; //0,
    	public long sns_id;// 0,
    	public String face;// "": "",
    	public String nick;// "": "",
    	public String rank_icon;// "": "",
    	public String rank_name;// "": "",
    	public int rank_type;// "": 6,
    	public int count;// 卡卡数 0
    	public String sex;// 性别
    	public int type;//是否热卡 现在都是热卡 不用此字段过滤
    }
}
