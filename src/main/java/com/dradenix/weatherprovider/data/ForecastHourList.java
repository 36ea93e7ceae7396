/*
 * Serializable list of hourly forecasts, one entry per response hour in order; wind direction and
 * level are kept as strings.
 */
package com.dradenix.weatherprovider.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 逐小时预报列表
 */
public class ForecastHourList implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<ForecastHour> mForecastHour = new ArrayList<ForecastHour>();

	public static class ForecastHour implements Serializable {
		private static final long serialVersionUID = 1L;
		public long mPredictTime;
		public int mTemperature;
		public int mIcon;
		public String mWindDir = "";
		public String mWindLevel = "";
		/**
		 * km/h
		 */
		public float mWindSpeed;
	}

	/**
	 * Null and empty both count as empty, so Weather.merge keeps the old hours.
	 */
	public boolean isEmpty() {
		return mForecastHour == null || mForecastHour.isEmpty();
	}
}
