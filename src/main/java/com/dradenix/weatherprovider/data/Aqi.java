/*
 * Serializable air quality reading: numeric value, level, description, update time and
 * force-update flag.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.Logger;

import java.io.Serializable;

/**
 * @category 空气质量指数类
 */
public class Aqi implements Serializable {
	private static final long serialVersionUID = 1L;

	public int mValue;
	public int mLevel;
	/**
	 * 介绍
	 */
	public String mDescription = "";
	/**
	 * 更新时间
	 */
	public long mUpdatetime;

	/**
	 * 是否空数据界面
	 */
	private boolean mIsEmpty = true;

	public int mForceUpdate;

	/**
	 * Reports a flag that starts true and is changed only by setEmpty, not by assigning mValue or
	 * any other field.
	 */
	public boolean isEmpty() {
		return mIsEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		mIsEmpty = isEmpty;
	}

	@Override
	public String toString() {
		// Without debug logging this returns the default Object form, so the reading is not
		// printed.
		if (!Logger.isDebug()) {
			return super.toString();
		}

		StringBuilder builder = new StringBuilder();
		builder.append("Aqi{")
		       .append("mValue=")
		       .append(mValue)
		       .append(", mLevel=")
		       .append(mLevel)
		       .append(", mDescription='")
		       .append(mDescription)
		       .append('\'')
		       .append(", mUpdatetime=")
		       .append(mUpdatetime)
		       .append(", mForceUpdate=")
		       .append(mForceUpdate)
		       .append(", mIsEmpty=")
		       .append(mIsEmpty)
		       .append('}');
		return builder.toString();
	}
}
