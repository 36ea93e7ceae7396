/*
 * Serializable list of disaster alerts with an update time, a force-update flag and an empty flag.
 * merge folds a newer AlertList into this one: a force flag of 1 wipes the alerts, and otherwise
 * only a non-empty incoming list replaces them.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 灾害预警列表
 */
public class AlertList implements Serializable {
	private static final long serialVersionUID = 1L;
	public long mUpdatetime;
	public int mForceUpdate;
	public List<Alert> mAlert = new ArrayList<Alert>();
	/**
	 * Starts true and changes only through setEmpty; merge does not touch it.
	 */
	private boolean mIsEmpty = true;

	public class Alert implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mIcon = "";
		public String mContent = "";
		public String mName = "";
		public int mLevel;
		public long mPublishTime;
		public long mReliveTime;
		public List<Integer> mNotices = new ArrayList<Integer>();
		public String mPublishSector = "";
		public String mIconDesc = "";
		public long mId;
		public int mAlertTypeId;

		/**
		 * Fills eight fields and keeps the notices list reference as given; mReliveTime, mId and
		 * mAlertTypeId stay 0.
		 */
		public Alert(String icon, String content, String name, String publishSector, String icon_desc, List<Integer> notices, long publishTime,
				int level) {
			mIcon = icon;
			mContent = content;
			mName = name;
			mPublishSector = publishSector;
			mIconDesc = icon_desc;
			mNotices = notices;
			mLevel = level;
			mPublishTime = publishTime;

		}

		public Alert() {

		}

		@Override
		public String toString() {
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Alert{")
			       .append("mIcon='")
			       .append(mIcon)
			       .append('\'')
			       .append(", mContent='")
			       .append(mContent)
			       .append('\'')
			       .append(", mName='")
			       .append(mName)
			       .append('\'')
			       .append(", mLevel=")
			       .append(mLevel)
			       .append(", mPublishTime=")
			       .append(mPublishTime)
			       .append(", mReliveTime=")
			       .append(mReliveTime)
			       .append(", mPublishSector='")
			       .append(mPublishSector)
			       .append('\'')
			       .append(", mIconDesc='")
			       .append(mIconDesc)
			       .append('\'')
			       .append(", mId=")
			       .append(mId)
			       .append(", mAlertTypeId=")
			       .append(mAlertTypeId)
			       .append('}');
			return builder.toString();
		}
	}

	public boolean isEmpty() {
		return mIsEmpty;
	}

	public void merge(AlertList newAlertList) {
		// newAlertList must not be null. Its update time is taken in every case, even when its
		// alerts are ignored.
		mUpdatetime = newAlertList.mUpdatetime;
		// Example: this list holds 2 alerts and the incoming one has mForceUpdate 1 with 3 alerts;
		// the result is an empty list, not the 3 incoming ones.
		if (newAlertList.mForceUpdate == 1) {
			mAlert = new ArrayList<Alert>();
		} else {
			// An incoming list that is null or empty leaves the current alerts in place; a
			// non-empty one is shared by reference, not copied, and this object's own mForceUpdate
			// is never changed.
			if (newAlertList.mAlert != null && !newAlertList.mAlert.isEmpty()) {
				mAlert = newAlertList.mAlert;
			}
		}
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
		builder.append("AlertList{")
		       .append("mUpdatetime=")
		       .append(mUpdatetime)
		       .append(", mForceUpdate=")
		       .append(mForceUpdate)
		       .append(", mAlert=")
		       .append(mAlert)
		       .append(", mIsEmpty=")
		       .append(mIsEmpty)
		       .append('}');
		return builder.toString();
	}
}
