/*
 * Serializable list of life indexes, each keyed by mCode; Weather.merge replaces the whole list
 * only when the new one has at least one entry.
 */
package com.dradenix.weatherprovider.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 生活指数列表
 */
public class IndexList implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<Index> mIndex = new ArrayList<Index>();

	/**
	 * mCode 26 is the sport index, 1 the driving restriction.
	 */
	public static class Index implements Serializable {
		private static final long serialVersionUID = 1L;
		public int mCode;
		public String mTitle = "";
		public String mDescription = "";
		public String mRecommend = "";
	}
}
