/*
 * Serializable current conditions of one city; Detail.isDay compares mSunRise and mSunSet with
 * System.currentTimeMillis() and treats 0 or below as unknown.
 */
package com.dradenix.weatherprovider.data;

import java.io.Serializable;

/**
 * @category 实况天气
 */
public class Condition implements Serializable {
	private static final long serialVersionUID = 1L;

	public int mIcon;
	public String mCondition = "";
	public int mTemperature;
	public int mHumidity;
	public int mWindLevel;
	/**
	 * km/h
	 */
	public float mWindSpeeds;
	public int mComfortId;
	public long mSunRise;
	public long mSunSet;
}
