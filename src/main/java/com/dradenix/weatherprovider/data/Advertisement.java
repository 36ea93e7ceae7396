/*
 * Serializable holder for ad slot data: a list of Ad entries, each tagged with a position key and
 * carrying an Item payload, plus an Avatar and update metadata. Callers look entries up by
 * position with the TYPE_ string constants as keys, using getAd for the first match or
 * getWeatherBgAdInfo for all matches. The empty flag changes only through setEmpty and is separate
 * from whether mAd holds anything. In debug logging toString prints every field; otherwise the
 * default Object form is used.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 活动广告
 */
public class Advertisement implements Serializable {
	private static final long serialVersionUID = 1L;
	public long mUpdatetime;

	public List<Ad> mAd = new ArrayList<Ad>();

	/**
	 * Starts as a fresh Avatar, so it is non-null unless reassigned.
	 */
	public Avatar mAvatar = new Avatar();
	public int mAvatarForceUpdate;

	/**
	 * Starts true and changes only through setEmpty; adding ads to mAd does not clear it.
	 */
	private boolean mIsEmpty = true;

	/**
	 * Ad and Item are inner, not static, classes: each instance needs an Advertisement to create
	 * it (adv.new Ad()), and serializing one also writes its enclosing Advertisement.
	 */
	public class Ad implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mPosition = "";
		public Item mItem = new Item();

		public int mForceUpdate;
		public long mEndTime;
		public long mStartTime;

		/**
		 * True only when mForceUpdate is 0; any other value, such as 1, gives false.
		 */
		public boolean needShow() {
			return mForceUpdate == 0;
		}

		@Override
		public String toString() {
			// Outside debug logging this falls back to Object.toString (class name and hash), so
			// field contents are not printed; the other toString methods in this file do the same.
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Ad{")
			       .append("mPosition='")
			       .append(mPosition)
			       .append('\'')
			       .append(", mItem=")
			       .append(mItem)
			       .append(", mForceUpdate=")
			       .append(mForceUpdate)
			       .append(", mEndTime=")
			       .append(mEndTime)
			       .append(", mStartTime=")
			       .append(mStartTime)
			       .append('}');
			return builder.toString();
		}
	}

	public class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public int mType;
		public String mTitle = "";
		public String mDescription = "";
		public String mIcon = "";
		public Image mImage = new Image();
		public String mUrl = "";
		public int mShowType;
		public long mId;
		public String mCallback = "";
		public String mIconCallback = "";

		@Override
		public String toString() {
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Item{")
			       .append("mType=")
			       .append(mType)
			       .append(", mTitle='")
			       .append(mTitle)
			       .append('\'')
			       .append(", mDescription='")
			       .append(mDescription)
			       .append('\'')
			       .append(", mIcon='")
			       .append(mIcon)
			       .append('\'')
			       .append(", mImage=")
			       .append(mImage)
			       .append(", mUrl='")
			       .append(mUrl)
			       .append('\'')
			       .append(", mShowType=")
			       .append(mShowType)
			       .append(", mId=")
			       .append(mId)
			       .append(", mCallback='")
			       .append(mCallback)
			       .append('\'')
			       .append(", mIconCallback='")
			       .append(mIconCallback)
			       .append('\'')
			       .append('}');
			return builder.toString();
		}
	}

	public boolean isEmpty() {
		return mIsEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		mIsEmpty = isEmpty;
	}

	@Override
	public String toString() {
		if (!Logger.isDebug()) {
			return super.toString();
		}

		StringBuilder builder = new StringBuilder();
		builder.append("Advertisement{")
		       .append("mUpdatetime=")
		       .append(mUpdatetime)
		       .append(", mAd=")
		       .append(mAd)
		       .append(", mAvatar=")
		       .append(mAvatar)
		       .append(", mAvatarForceUpdate=")
		       .append(mAvatarForceUpdate)
		       .append(", mIsEmpty=")
		       .append(mIsEmpty)
		       .append('}');
		return builder.toString();
	}

	public static final String TYPE_WEATHER_BG = "weather_bg_0";

	public static final String TYPE_WEATHER_BG_AD = "weather_bg_ad_0";

	public static final String TYPE_AQI_0 = "aqi_0";

	public static final String TYPE_GLIM_0 = "glim_0";

	public static final String TYPE_DAILY_0 = "daily_0";

	public static final String TYPE_LIVEVIEW_0 = "liveview_0";

	public static final String TYPE_SPECIAL_WEATHER_0 = "specialweather_0";

	/**
	 * Unlike most keys this ends in an underscore; getAd compares whole strings with equals, so it
	 * matches only a position that is exactly this text.
	 */
	public static final String TYPE_INDEX = "index_";

	public static final String TYPE_INDEX_ADD = "index_add_";

	public static final String TYPE_WEATHER_0 = "weather_0";

	// 广告位
	public static final String TYPE_WEATHER_1 = "weather_1";

	public static final String TYPE_WEATHER_2 = "weather_2";

	// 灾害预警
	public static final String TYPE_TYPHOON = "disaster_0";

	// 穿衣助手
	public static final String TYPE_DRESS = "dress_";

	// voice广告位,前向后向
	public static final String TYPE_VOICE_FRONT = "voice_0";

	public static final String TYPE_VOICE_BACK = "voice_1";

	public static final String TYPE_GAME_ENTRY = "game_0";

	public static final String TYPE_FEEDS_ENTRY = "feeds_0";

	public static final String TYPE_THIRDPART_AD = "thirdparty_0";

	public static final String TYPE_COUPON_AD = "coupon_0";
	
	public static final String TYPE_COUPON_AD_SECONDARY = "coupon_1";
    
	public static final String TYPE_DRAWER_AD = "drawer_0";

	public static final String TYPE_SPRITE_AD = "sprite_0";

	public static final String TYPE_FORUM = "forum_0";

	public static final String TYPE_COMMENT_FEED = "comment_feed_0";

	public static final String TYPE_DETAIL_AD = "detail_0";

	/**
	 * 根据广告位获取广告内容
	 * 
	 * @param position
	 *            广告位
	 * @return 广告
	 */
	public Ad getAd(String position) {
		// Scans in list order and returns the first entry whose mPosition equals position,
		// skipping null entries; returns null when mAd is null or nothing matches. position must
		// not be null, since equals is called on it for each non-null entry.
		if (mAd != null) {
			for (int i = 0; i < mAd.size(); i++) {
				if (mAd.get(i) != null) {
					if (position.equals(mAd.get(i).mPosition)) {
						return mAd.get(i);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取指定广告位的所有广告
	 * 
	 * @return 广告列表
	 */
	public List<Ad> getWeatherBgAdInfo(String position) {
		List<Ad> result = new ArrayList<Ad>();
		// Unlike getAd this expects mAd and its entries to be non-null and compares from the entry
		// side, so a null position matches nothing instead of throwing. Every match is kept in
		// list order; with no match the result is an empty list, never null.
		for (int i = 0; i < mAd.size(); i++) {
			if (mAd.get(i).mPosition.equals(position)) {
				result.add(mAd.get(i));
			}
		}
		return result;
	}
}
