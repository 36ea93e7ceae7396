/*
 * Static getters for values sent with HTTP requests: device model, SDK level, screen size,
 * language and region, plus user, session, unit, area and app settings read from preferences.
 * Screen width and height are read once, in the static initializer, and kept in fields. Every
 * other getter reads its source again on each call, many of them through a new ProcessPrefer.
 */
package com.dradenix.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

public class CommonParams {
	static int screenWidth;
	static int screenHeight;
	/**
	 * Read through the current application context each time.
	 */
	static ProcessPrefer processPrefer() {
		return new ProcessPrefer();
	}

	static {
		// Runs on first use of the class, so the application context must be available by then.
		// The cached size does not change later, for example after a rotation.
		Context context = AppDelegate.getAppContext();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	public static String getHttpTag() {
		// The tag comes from the current temperature unit; getSecondaryHttpTag does the same with
		// the speed unit.
		return processPrefer().getCurrentUnitTemperature().getHttpTag();
	}

	public static long getCityId() {
		AreaInfo areaInfo = processPrefer().getCurrentArea();
		if (areaInfo == null) {
			// -1 means no current area is set.
			return -1;
		}
		return areaInfo.cityId;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getSdk() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static int getScreenHeignt() {
		return screenHeight;
	}

	public static String getLanguage() {
		return DeviceTool.getLanguage();
	}

	public static String getDeviceCode() {
		return processPrefer().getDeviceCode();
	}



	public static String buildUserAgent(String version) {
		// A leading space, a fixed token and the version, so "1.2" gives " <token>/1.2", ready to
		// append to another agent string.
		return " " + "mojia" + "/" + version;
	}
	public static String getAvatarVersion() {
		String avatarVersion = "";
		try {
			SharedPreferences sharedPreferences = AppDelegate.getAppContext().getSharedPreferences("avatar_animation", Context.MODE_PRIVATE);
			// Returns "" when the key is missing, and also when reading the preferences throws,
			// because the exception is swallowed.
			avatarVersion = sharedPreferences.getString("avatarVersion", "");
		} catch (Exception e) {

		}
		return avatarVersion;
	}

	public static String getUserId() {
		return processPrefer().getUserID();
	}
	public static int getAvatarId() {
		return new DefaultPrefer().getAvatarId();
	}

	public static String getToken() {
		return processPrefer().getToken();
	}


	public static String getAppVersion() {
		// An unset version is sent as "".
		return processPrefer().getString(ProcessPrefer.KeyConstant.VERSION, "");
	}

	public static String getChannel() {
		// An unset channel falls back to the fixed default shown here.
		return processPrefer().getString(ProcessPrefer.KeyConstant.CHANNEL, "4999");
	}
	
	public static int getSettingMode() {
		return new DefaultPrefer().getSettingMode();
	}

	public static String getCountry() {
		String selectedCountry = processPrefer().getSelectedCountry();
		int countryMode = new DefaultPrefer().getCountryMode();
		// Only country mode 1 uses the user's selected country; every other mode returns "CN".
		if (countryMode == 1)
			return selectedCountry;
		else
			return "CN";
	}

	public static String getIdentifier() {
		return processPrefer().getIdentifier();
	}
	public static String getSessionId() {
		return processPrefer().getSessionId();
	}
	public static String getClientId() {
		return new ProcessPrefer().getClientId();
	}

	public static String getCountryCode() {
		return DeviceTool.getCountryCode();
	}

	public static String getRegionCode() {
		return DeviceTool.getRegionCode();
	}

	public static String getSecondaryHttpTag() {
		return processPrefer().getCurrentUnitSpeed().getHttpTag();
	}

	public static int getScreenWidthValue() {
		return screenWidth;
	}
	public static String getTimestamp() {
		long time = System.currentTimeMillis();
		// Epoch milliseconds as a decimal string, with no separators or padding.
		return "" + time;
	}

	public static int getLocationFlag() {
		AreaInfo areaInfo = processPrefer().getCurrentArea();
		// 0 when the current area exists and is a located one; 1 when there is no area or it was
		// chosen by hand.
		return areaInfo != null && areaInfo.isLocation ? 0 : 1;
	}
}
