/*
 * Serializable list of daily forecasts, filled by WeatherConverter with one entry per response
 * day, in order.
 */
package com.dradenix.weatherprovider.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 逐日预报列表
 */
public class ForecastDayList implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<ForecastDay> mForecastDay = new ArrayList<ForecastDay>();

	public static class ForecastDay implements Serializable {
		private static final long serialVersionUID = 1L;
		public long mPredictDate;
		public int mTemperatureHigh;
		public int mTemperatureLow;
		public int mIconDay;
		public int mIconNight;
		public String mConditionNight = "";
		public int mAqiLevel;
		public String mAqiDescription = "";
	}

	/**
	 * A null or empty list counts as empty, and Weather.merge then keeps the previous daily
	 * forecast.
	 */
	public boolean isEmpty() {
		return mForecastDay == null || mForecastDay.isEmpty();
	}

	public boolean isNotEmpty() {
		return !isEmpty();
	}
}
