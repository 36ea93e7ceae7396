package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 追踪
 */
public class FansList extends BaseResponse {
	public String page_cursor;//上次的page	
	/**
	 * lastDt and the item dt hold millisecond times as strings, so parse them before comparing.
	 */
	public String lastDt;//(毫秒)	
	public ArrayList<Item>list=new ArrayList<Item>();
	
	/**
	 * Non-static inner class, so an Item needs an enclosing FansList instance.
	 */
	public class Item{
		public String userId;//follwerId	
		//呢称
		 public String nickName;//FollwerNickName
		//头像
		public String faceUrl;//FollwerFace	
		//签名
		public String sign;//FollwerSign	
		public String snsId;//关注者手机号	
		public String pictureCount;//图片总数	
		public String commentCount;//评论总数	
		public String fansCount;//被关注人数	
		public String dt;//(毫秒)	
		public boolean isFollewed;//是否被关注	
		public boolean isFollewing;//是否在关注	
		public boolean isNewFansHasSee;//新建粉丝没看过"	
	}
}
