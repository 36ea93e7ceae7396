package com.dradenix.http.redpoint;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 检查是否有小红点返回
 * 
 */

public class AvatarRedPointResp extends BaseResponse {
	/** 未读消息数 */
	public int message_count;
	/** 关注 未读消息数 */
	public int newFollowed_count;
	/**
	 * Like every counter here, defaults to 0 when no value is set.
	 */
	public int feedback_count;
	/** 图片点赞提醒 未读消息数 */
	public int picture_praise_count;
	/** 图片评论提醒 未读消息数 */
	public int picture_comment_count;
	/** 魔吧 点赞提示 未读消息数 */
	public int message_topic_praise_count;
	/** 魔吧 @提示 未读消息数 */
	public int message_topic_speech_at_count;
	/** 魔吧 评论 提醒 未读消息数  */
	public int message_topic_speech_reply_count;
	public int dress_helper_count;
	/** 小摩 消息提醒 未读消息数 */
	public int message_xiaomo_count;
	/** 小摩 Icp 点赞提示 未读消息数 */
	public int message_toicp_speech_praise_count;
	public int message_toipc_comment_praise_count;
	/** 小摩 ICp 评论提示 未读消息数 */
	public int message_toicp_comment_reply_count;
	/** 广场 小红点消息 未读消息数 */
	public int feedstream_count;
	/** 评论 */
	public int message_piccomment_count;

	/** 点赞 */
	public int message_picpraise_count;

	/** 迈豆商城新品上市*$*表情话题 */
	public int shop_product_count;

	public int message_topic_count;				//新的表情话题推送通知条数

	/** 淘宝商品提示 */
	public int taobao_count;

	/** 主界面游戏角标 */
	public int homepage_game_count;

	public int boutique_recommend_count;
	/** 应用推荐 */
	public AppInfoEntity app_info;

	/**
	 * Static nested, so it can be built without an outer AvatarRedPointResp. menu_id and
	 * app_tip_id are int here but long in MenuItem, so copying from MenuItem narrows them.
	 */
	public static class AppInfoEntity {
		/** 应用推荐角标消息 */
		public int app_count;
		/** 应用推荐id */
		public int menu_id;
		/** 应用推荐标题 */
		public String menu_name;
		/** 应用推荐二级条数 */
		public int app_tip_id;
		/** 应用推荐二级角标标题 */
		public String tip_title;
		/**
		 * A long, like app_dot_time in MenuItem.
		 */
		public long app_dot_time;
	}
	/** 好友圈发布活动 */
	public int friendtrends_count;
	/** 添加好友 新好友通知*/
	public int new_friendtrends_count;

	/**
	 * 菜单列表
	 */
	public ArrayList<MenuItem> menu_list = new ArrayList<MenuItem>();

	/** 广告菜单变种 */
	public int ad_memenu_v1_count;

	/** 广告菜单 */
	public int ad_memenu_count;
	/** app汇总菜单角标 */
	public int app_store_count;

	/** 上传服饰引导 */
	public int message_feed_home_page;


	/** 表情话题 动态消息未读数  */
	public int message_topic_release_post_count;

	/** 我被删动态未读消息数 */
	public int message_topic_del_count;

	/** 我的动态被删除未读消息数 */
	public int message_topic_del_post_count;

}
