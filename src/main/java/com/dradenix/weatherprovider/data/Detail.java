package com.dradenix.weatherprovider.data;

import com.dradenix.http.sfc.forecast.ShortDataResp;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * @category 城市天气详情
 */
public class Detail implements Serializable {
	private static final long serialVersionUID = 1L;

	public long mCityId;
	public String mCityName = "";
	/**
	 * 定位时的街道名
	 */
	public String mStreetName;
	/**
	 * 1: the city has short-term (nowcast) data
	 */
	public int mHasShort;
	/**
	 * Time zone id of the city; empty when the server gave none.
	 */
	public String mTimeZone = "";

	public Condition mCondition;
	public Aqi mAqi;
	public AlertList mAlertList;
	public ForecastDayList mForecastDayList;
	public ForecastHourList mForecastHourList;
	public IndexList mIndexList;
	public ShortDataResp.RadarData mShortData;

	/**
	 * Null when no time zone is known; callers fall back to the device's.
	 */
	public TimeZone getTimeZone() {
		if (mTimeZone == null || mTimeZone.length() == 0) {
			return null;
		}
		return TimeZone.getTimeZone(mTimeZone);
	}

	/**
	 * Day between today's sunrise and sunset; without them it is day.
	 */
	public boolean isDay() {
		if (mCondition == null || mCondition.mSunRise <= 0 || mCondition.mSunSet <= 0) {
			return true;
		}
		long now = System.currentTimeMillis();
		return now >= mCondition.mSunRise && now < mCondition.mSunSet;
	}
}
