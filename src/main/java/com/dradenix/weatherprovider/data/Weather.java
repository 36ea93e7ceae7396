/*
 * Holds one city's cached weather, which WeatherProvider writes to disk by Java serialization, so
 * the fixed serialVersionUID and field types must stay compatible with saved files. The force flag
 * is raised through setForceUpdate and cleared both by merge and by WeatherProvider.setWeather.
 * merge folds a fresh conversion into this cached object.
 */
package com.dradenix.weatherprovider.data;

import java.io.Serializable;

/**
 * @category 一个城市的天气数据
 */
public class Weather implements Serializable {
	private static final long serialVersionUID = 1L;

	public Detail mDetail;
	/**
	 * 服务器数据的更新时间
	 */
	public long mUpdatetime;
	/**
	 * 本地保存的时间
	 */
	public long mLocalUpdatetime;

	/**
	 * True for the device-location entry; every merge takes it from the newer weather.
	 */
	private boolean mIsLocation;

	private boolean mForceUpdate;

	public boolean isLocation() {
		return mIsLocation;
	}

	public void setIsLocation(boolean isLocation) {
		mIsLocation = isLocation;
	}

	public boolean isForceUpdate() {
		return mForceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		mForceUpdate = forceUpdate;
	}

	/**
	 * Takes the newer data part by part: parts the newer weather lacks keep their old values,
	 * alerts merge as AlertList.merge does. The force flag is cleared.
	 */
	public void merge(Weather newer) {
		mUpdatetime = newer.mUpdatetime;
		mLocalUpdatetime = newer.mLocalUpdatetime;
		mIsLocation = newer.mIsLocation;
		mForceUpdate = false;
		// With a detail missing on either side no part-wise merge is possible: the newer detail is
		// taken if it exists, otherwise the old one stays.
		if (mDetail == null || newer.mDetail == null) {
			if (newer.mDetail != null) {
				mDetail = newer.mDetail;
			}
			return;
		}
		Detail old = mDetail;
		Detail in = newer.mDetail;
		// City identity fields are always overwritten, even with empty values.
		old.mCityId = in.mCityId;
		old.mCityName = in.mCityName;
		old.mTimeZone = in.mTimeZone;
		old.mHasShort = in.mHasShort;
		if (in.mStreetName != null) {
			old.mStreetName = in.mStreetName;
		}
		if (in.mCondition != null) {
			old.mCondition = in.mCondition;
		}
		if (in.mAqi != null && !in.mAqi.isEmpty()) {
			old.mAqi = in.mAqi;
		}
		if (in.mForecastDayList != null && !in.mForecastDayList.isEmpty()) {
			old.mForecastDayList = in.mForecastDayList;
		}
		if (in.mForecastHourList != null && !in.mForecastHourList.isEmpty()) {
			old.mForecastHourList = in.mForecastHourList;
		}
		if (in.mIndexList != null && !in.mIndexList.mIndex.isEmpty()) {
			old.mIndexList = in.mIndexList;
		}
		if (in.mAlertList != null) {
			if (old.mAlertList == null) {
				old.mAlertList = in.mAlertList;
			} else {
				old.mAlertList.merge(in.mAlertList);
				// Recomputed after merging, so the empty mark follows the merged alert list.
				old.mAlertList.setEmpty(old.mAlertList.mAlert.isEmpty());
			}
		}
		if (in.mShortData != null) {
			old.mShortData = in.mShortData;
		}
	}
}
