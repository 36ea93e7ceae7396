/*
 * Collects device, network, storage, memory and identity details through static methods that share
 * one application context, and sets window status-bar flags. Several readers keep their first
 * usable result in static fields, where an empty string, zero or -1 means not read yet, so later
 * calls skip the system query. Identifiers pass through fallback chains. MAC lookups try the wlan0
 * interface, then the sysfs address file, then WifiManager. Phone ids fall back to a generated id
 * that getFakeImei keeps in both preferences and a .nomedia file under getMojiDir.
 */
package com.dradenix.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.dradenix.tool.log.Logger;
import com.dradenix.tool.permission.PermissionUtils;
import com.dradenix.tool.preferences.ToolPrefer;
import com.dradenix.tool.preferences.units.LanguageManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Get Device info
 */
public final class DeviceTool {
	/**
	 * Taken from AppDelegate when the class loads; init replaces it. Some methods below call
	 * AppDelegate.getAppContext() directly instead of using this field.
	 */
	private static Context appContext = AppDelegate.getAppContext();
	/**
	 * Zero means not measured yet; the 720 fallback in getScreenWidth is never stored here, so a
	 * later call can still measure.
	 */
	private static int screenWidthCache;
	/**
	 * The Boolean wrapper lets null mean not asked yet; once set it keeps the answer, including a
	 * false left by a failed query.
	 */
	private static Boolean hasBarometerCache = null;
	//CPU 序列号
	private static String cpuSerial = "";
	/**
	 * Filled together with cpuSerial by readCpuInfo; empty means the Hardware line hasn't been
	 * found yet.
	 */
	private static String cpuHardware = "";
	//总内存
	private static long totalMemoryCache = 0;
	//剩余内存
	private static long availableMemoryCache = 0;
	/**
	 * Holds only a nonempty id from getDeviceId; the fallback ids that getImei returns are never
	 * stored here.
	 */
	private static String imeiCache = "";
	//某些设备无法获取的兜底IMEI
	private static String fakeImei = "";
	/**
	 * Set only when getSimSerialNumber returns a non-null value.
	 */
	private static String iccidCache = "";
	//WiFi MAC 地址
	private static String wifiMacCache = "";
	//getMacAddress 的 MAC 地址缓存
	private static String bluetoothOrWlanMacCache = "";
	/**
	 * Written by readWlanAddress, even when empty, except when the eth0 fallback supplies the
	 * answer.
	 */
	private static String wlanAddressCache = "";
	//网卡 wlan0 的 Mac地址
	private static String interfaceMacCache = "";
	/**
	 * -1 means no level parsed yet; only a positive level stops getEmuiApiLevel from reading the
	 * property again.
	 */
	private static int emuiApiLevelCache = -1;
	private static int emuiApiLevelUnset = -2;


	/** Takes the app context again, for callers that may run before it was set. */
	public static void init() {
		appContext = AppDelegate.getAppContext();
	}

	/**
	 * Gives the enum constant name of LanguageManager's current language, not the system locale.
	 */
	public static String getLanguage() {
		return LanguageManager.getInstance().getCurrentLanguage().name();
	}

	/**
	 * Country of the default Locale, which can be an empty string.
	 */
	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	/** The country of the mobile network, else of the locale. */
	public static String getRegionCode() {
		// A network ISO such as "cn" becomes "CN". With no telephony service or an empty code, for
		// example with no mobile network, the locale country is used instead.
		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm != null ? tm.getNetworkCountryIso() : null;
		return TextUtils.isEmpty(iso) ? getCountryCode() : iso.toUpperCase(Locale.US);
	}

	/**
	 * Clears the translucent-status flag on KitKat or later. On Lollipop or later it also clears
	 * the bar-background flag, unless getEmuiApiLevel returns 8. Below KitKat nothing changes.
	 */
	public static void setNormalStatusBar(Window window) {
		if(window == null) {
			return;
		}

		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= Build.VERSION_CODES.KITKAT) {
			if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && getEmuiApiLevel() != 8) {
				window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
			window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * On Lollipop or later, except when getEmuiApiLevel returns 8, lays the content under a fully
	 * transparent status bar. On KitKat, or at that level, it uses the translucent flag instead.
	 * Exceptions are logged, and the window keeps whatever flags were set before the throw.
	 */
	public static void setTransparentStatusBar(Window window) {
		if(window == null) {
			return;
		}
		try {
			int sdkInt = Build.VERSION.SDK_INT;
			if (sdkInt >= Build.VERSION_CODES.KITKAT) {
				if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && getEmuiApiLevel() != 8) {
					// setStatusBarColor takes effect only while the window draws system bar
					// backgrounds and FLAG_TRANSLUCENT_STATUS is off, so both flag changes must
					// come before the colour.
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					// LAYOUT_FULLSCREEN lets the content draw under the status bar; LAYOUT_STABLE
					// keeps the insets steady while the bars show or hide.
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					window.setStatusBarColor(Color.TRANSPARENT);
				} else {
					window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
			}
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		}
	}

	/**
	 * Keeps the system-drawn translucent status bar on KitKat or later. On Lollipop or later it
	 * first clears the bar-background flag, unless getEmuiApiLevel returns 8.
	 */
	public static void setPartiallyTransparentStatusBar(Window window) {
		if(window == null) {
			return;
		}

		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= Build.VERSION_CODES.KITKAT) {
			if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && getEmuiApiLevel() != 8) {
				window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
			window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Reads the MEID from a system property; gives null if the lookup throws.
	 */
	private static String getCdmaMeid() {
		try {
			return SystemPropertyUtils.get("ril.cdma.meid");
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
			return null;
		}
	}

	/**
	 * 检测网络状态，网络类型
	 */
	public static String getNetworkType() {
		try {
			// Above KitKat, a missing ACCESS_NETWORK_STATE gives UNKNOWN before
			// ConnectivityManager is queried; older releases skip this check.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED){
				return "UNKNOWN";
			}	
			ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);

			NetworkInfo info = connectivity.getActiveNetworkInfo();

			// Only a connected active network gets a type; with no network, or a disconnected one,
			// the result is UNKNOWN.
			if (info != null && info.isConnected()) {
				// 当前使用2G/3G/4G网络
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
					String strSubName = info.getSubtypeName();
					int networkType = info.getSubtype();
					// Known subtype constants map straight to a generation; any other constant is
					// classified by its subtype name in the default branch.
					switch (networkType) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN://api<8 : replace by 11
							return "2G";
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0: //api<8 : replace by 6
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B: //api<9 : replace by 14
						case TelephonyManager.NETWORK_TYPE_EHRPD:  //api<11 : replace by 12
						case TelephonyManager.NETWORK_TYPE_HSPAP:  //api<13 : replace by 15
							return "3G";
						case TelephonyManager.NETWORK_TYPE_LTE:    //api<11 : replace by 13
							return "4G";
						default:
							// 中国移动 联通 电信 三种3G制式
							if (is3GSubtype(strSubName)) {
								return "3G";
							} else if (is2GSubtype(strSubName)) {
								return "2G";
							} else if (is4GSubtype(strSubName)) {
								return "4G";
							} else if (isIwlanSubtype(strSubName)) {
								return "WIFI";
							} else if (isNoneSubtype(strSubName)) {
								return "UNKNOWN";
							} else {
								return strSubName;
							}
					}

				} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					return "WIFI";
				} else {
					return "UNKNOWN";
				}
			} else {
				return "UNKNOWN";
			}
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		}
		return "UNKNOWN";
	}

	public static String getAppPackageName() {
		return appContext.getPackageName();
	}

	/**
	 * Returns the first positive value ever read, in kilobytes, so later calls don't see memory
	 * that has been freed or used since then.
	 */
	public static long getAvailableMemory() {
		if (0 < availableMemoryCache) {
			return availableMemoryCache;
		}

		refreshMemoryInfo();
		return availableMemoryCache;
	}

	private static void refreshMemoryInfo() {
		String memInfoPath = "/proc/meminfo";
		// Runs cat on /proc/meminfo and gets its whole text, or an empty string on an I/O error.
		String result = runCommand(new String[] { "/system/bin/cat", memInfoPath });

		if (!TextUtils.isEmpty(result)) {
			try {
				// Splitting on whitespace turns "MemTotal: 3800000 kB MemFree: 120000 kB ..." into
				// [MemTotal:, 3800000, kB, MemFree:, 120000, ...]. So index 1 is the first figure
				// and index 4 the second, both in kB.
				String[] fields = result.split("\\s+");
				totalMemoryCache = Long.valueOf(fields[1]);
				availableMemoryCache = Long.valueOf(fields[4]);
			} catch (Throwable e) {
				Logger.d("DeviceTool", e);
			}
		}

		// The ActivityManager figures overwrite the /proc values whenever this block reaches its
		// assignments. The file figures stand only if the block throws first.
		try {
			ActivityManager am = (ActivityManager) AppDelegate.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			if (am != null) {
				am.getMemoryInfo(info);
			}
			// MemoryInfo reports bytes, so dividing by 1024 matches the kB of /proc. For example,
			// 4,000,000,000 bytes gives 3,906,250.
			totalMemoryCache = info.totalMem / 1024L;
			availableMemoryCache = info.availMem / 1024L;
		} catch (Throwable e) {
			Logger.d("DeviceTool", e);
		}
	}

	/**
	 * 获取RAM总大小
	 */
	public static long getTotalMemory() {
		// Same caching as getAvailableMemory: the first positive total is kept for the rest of the
		// process.
		if (0 < totalMemoryCache) {
			return totalMemoryCache;
		}

		refreshMemoryInfo();
		return totalMemoryCache;
	}

	/**
	 * Reuses the cached address unless it is empty or equals 02:00:00:00:00:00, the value every
	 * MAC reader here treats as unusable.
	 */
	public static String getMacAddress() {
		if (!TextUtils.isEmpty(bluetoothOrWlanMacCache) && !"02:00:00:00:00:00".equals(bluetoothOrWlanMacCache)) {
			return bluetoothOrWlanMacCache;
		}
		// From Marshmallow on, tries the wlan0 interface first. If that gives nothing or one of
		// the two rejected values, it reads the sysfs file through readWlanAddress, and if that is
		// still empty it asks WifiManager. Older releases ask WifiManager only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String address = getInterfaceMacAddress();
			if (TextUtils.isEmpty(address) || "02:00:00:00:00:00".equalsIgnoreCase(address)
					|| "00:90:4c:11:22:33".equalsIgnoreCase(address)) {
				address = readWlanAddress();
			}
			if(TextUtils.isEmpty(address)) {
				address = getWifiMacAddress();
			}

			// Whatever the chain ends with is stored, even an empty string. An empty cache makes
			// the next call run the whole chain again.
			bluetoothOrWlanMacCache = address;
		} else {
			bluetoothOrWlanMacCache = getWifiMacAddress();
		}
		return bluetoothOrWlanMacCache;
	}

	/**
	 * Returns the first line of the eMMC cid file, or null if the file is absent or unreadable, or
	 * if reading fails.
	 */
	public static String getEmmcCid() {
		FileReader fileReader = null;
		try {
			File cidFile = new File("/sys/block/mmcblk0/device/" + "cid");
			if (cidFile.exists() && cidFile.canRead()) {
				fileReader = new FileReader(cidFile);
				BufferedReader reader = new BufferedReader(fileReader);
				return reader.readLine();
			}
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					Logger.d("DeviceTool", e);
				}
			}
		}
		return null;
	}

	/**
	 * Gives the display width in its natural orientation. For example, at ROTATION_90 with metrics
	 * of 2340×1080 the height, 1080, is taken. The first measured value is cached for the rest of
	 * the process.
	 */
	public static int getScreenWidth() {
		if (0 != screenWidthCache) {
			return screenWidthCache;
		}
		WindowManager wm = (WindowManager) appContext.getSystemService(appContext.WINDOW_SERVICE);
		if (null != wm && null != wm.getDefaultDisplay()) {
			DisplayMetrics dm = new DisplayMetrics();
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);

			int rotate = display.getRotation();
			// Rotations of 90 and 270 swap the axes, so height stands in for width there.
			switch (rotate) {
				case Surface.ROTATION_0:
					screenWidthCache = dm.widthPixels;
					break;
				case Surface.ROTATION_90:
					screenWidthCache = dm.heightPixels;
					break;
				case Surface.ROTATION_180:
					screenWidthCache = dm.widthPixels;
					break;
				case Surface.ROTATION_270:
					screenWidthCache = dm.heightPixels;
					break;
			}

			return screenWidthCache;
		}
		// Fallback when no window manager or display is available; it isn't cached.
		return 720;
	}

	public static String getStringById(int id) {
		return appContext.getResources().getString(id);
	}

	/**
	 * Total external storage in MiB, or -1 when it isn't mounted or StatFs throws. For example,
	 * 15,000,000 blocks of 4096 bytes make 61,440,000,000 bytes, and two divisions by 1024 give
	 * 58593, with the fraction dropped.
	 */
	public static long getExternalStorageTotal() {
		if (isExternalStorageMounted()) {
			try {
				File pathFile = Environment.getExternalStorageDirectory();
				StatFs fs = new StatFs(pathFile.getPath());
				long singleDataSize = 0;
				long allBlocks = 0;
				// The long getters exist only from JELLY_BEAN_MR2. The older int results are
				// widened into the long locals before the multiply, so the product is computed in
				// long.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					singleDataSize = fs.getBlockSizeLong();
					allBlocks = fs.getBlockCountLong();
				} else {
					singleDataSize = fs.getBlockSize();
					allBlocks = fs.getBlockCount();
				}
				long total = (allBlocks * singleDataSize) / 1024l / 1024l;
				return total;
			} catch (Throwable e) {
				Logger.d("DeviceTool", e);
			}
		}
		return -1;
	}

	/**
	 * Joins every valid phone id, plus the generated fallback id, into one sorted, comma-separated
	 * string. The TreeSet drops duplicates and sorts, so the ids "222", "111" and "mo9f" give
	 * "111,222,mo9f". Because getFakeImei runs first, the fallback id is created and saved on
	 * every path.
	 */
	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public static String getDeviceUniqueId(Context context) {
		try {
			Set<String> idSets = new TreeSet<String>();
			String fakeIMEI = DeviceTool.getFakeImei();
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
			String deviceId = null;
			String imei1 = null;
			String imei2 = null;
			String meid1 = null;
			String meid2 = null;
			if (telephonyManager != null) {
				// Without READ_PHONE_STATE, or without a telephony service, only the fallback id
				// reaches the set.
				if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
					deviceId = telephonyManager.getDeviceId();
					final int sdkVersion = Build.VERSION.SDK_INT;
					// The API depends on the release: per-slot MEID and IMEI from Oreo, per-slot
					// getDeviceId from Marshmallow, and system properties on Lollipop. Slots 0 and
					// 1 are always both queried.
					if (sdkVersion >= Build.VERSION_CODES.O) { // sdk >=8.0, dual phone
						meid1 = telephonyManager.getMeid(0);
						meid2 = telephonyManager.getMeid(1);
						imei1 = telephonyManager.getImei(0);
						imei2 = telephonyManager.getImei(1);
					} else if (sdkVersion >= Build.VERSION_CODES.M) {// sdk>=6.0 dual phone
						imei1 = telephonyManager.getDeviceId(0);
						imei2 = telephonyManager.getDeviceId(1);
						meid1 = getCdmaMeid();

					} else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {// DSDS
						// getGsmImeis gives at most two sorted entries; when it gives none, the
						// single-slot getDeviceId is used.
						Object[] imeis = getGsmImeis();
						if (imeis.length > 1) {
							imei1 = (String) imeis[0];
							imei2 = (String) imeis[1];
						} else if (imeis.length > 0) {
							imei1 = (String) imeis[0];
						} else {
							imei1 = telephonyManager.getDeviceId();
							imei2 = null;
						}
						meid1 = getCdmaMeid();
					} else {
						imei1 = telephonyManager.getDeviceId();
					}
				}
			}

			// isValidId keeps empty values and the known placeholder strings out of the set.
			if (isValidId(imei1))
				idSets.add(imei1);
			if (isValidId(imei2))
				idSets.add(imei2);
			if (isValidId(meid1))
				idSets.add(meid1);
			if (isValidId(meid2))
				idSets.add(meid2);
			if (isValidId(deviceId))
				idSets.add(deviceId);
			if (isValidId(fakeIMEI))
				idSets.add(fakeIMEI);

			StringBuilder sb = new StringBuilder();
			// isFirst puts a comma only between entries, never before the first one.
			boolean isFirst = true;
			if (!idSets.isEmpty()) {
				for (String str : idSets) {
					if (TextUtils.isEmpty(str)) {
						continue;
					}
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append(",");
					}
					sb.append(str);
				}
			}

			String result = sb.toString();
			// If nothing valid was collected, or anything above throws, the fallback id alone is
			// returned.
			return isValidId(result) ? result : getFakeImei();
		} catch (Exception ignored) {
			return getFakeImei();
		}
	}

	/**
	 * Adds free space on the data partition to free external space, in MiB. When external storage
	 * is emulated and both report the same size, they are taken as one volume and counted once.
	 * For example, 5000 and 5000 give 5000, not 10000.
	 */
	public static long getAvailableStorage() {
		long availSize = getAvailableDataStorage();
		long externalAvailSize = getAvailableExternalStorage();
		if (availSize == externalAvailSize && Environment.isExternalStorageEmulated()) {
			return availSize;
		}
		return availSize + externalAvailSize;
	}

	/**
	 * Same rule as getAvailableStorage, applied to total sizes.
	 */
	public static long getTotalStorage() {
		long totalSize = getTotalDataStorage();
		long externalTotalSize = getExternalStorageTotal();
		if (totalSize == externalTotalSize && Environment.isExternalStorageEmulated()) {
			return totalSize;
		}
		return totalSize + externalTotalSize;
	}

	public static boolean isAirplaneModeOn(Context context) {
		// The setting holds 1 while airplane mode is on; 0 is the default when the setting is
		// absent.
		int isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		return isAirplaneMode == 1;
	}

	/**
	 * Reads the first line of the .nomedia file in getMojiDir, creating the folder if needed.
	 * Gives "" when the file is missing or reading fails, and null for an empty file, because
	 * readLine returns null there.
	 */
	private static String readUuidFromFile() {
		String uuid = "";
		FileInputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufReader = null;

		try {
			File mojiFolder = FileUtils.getMojiDir(AppDelegate.getAppContext());
			if (!mojiFolder.exists()) {
				if (!mojiFolder.mkdirs()) {
					Logger.e("getUUIDFromFile", "moji folder mkdir failed");
				}
			}

			File uuidFile = new File(mojiFolder, ".nomedia");
			if (uuidFile.exists()) {
				inputStream = new FileInputStream(uuidFile);
				inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
				bufReader = new BufferedReader(inputStreamReader);
				uuid = bufReader.readLine();
			}
		} catch (Exception e) {
			Logger.d("getUUIDFromFile", e);
		} finally {
			// Each stream is closed in its own try, so a failed close doesn't skip the others.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					Logger.e("getUUIDFromFile", e.getMessage());
				}
			}

			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (Exception e) {
					Logger.e("getUUIDFromFile", e.getMessage());
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					Logger.e("getUUIDFromFile", e.getMessage());
				}
			}
		}

		return uuid;
	}

	/**
	 * True only for a connected active network of the mobile type; false without
	 * ACCESS_NETWORK_STATE.
	 */
	public static boolean isMobileConnected() {
		if (!PermissionUtils.hasPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE)) return false;
		ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean ifMobileConnect = false;
		if (networkInfo != null && networkInfo.isConnected()) {
			int networkType = networkInfo.getType();
			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				ifMobileConnect = true;
			}
		}
		return ifMobileConnect;
	}

	/**
	 * Matches digits only. Because of the star it also matches the empty string.
	 */
	private static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 从/sys/class/net/wlan0/address读取WLAN MAC地址，读不到时读取eth0的地址
	 */
	public static String readWlanAddress() {
		String address = "";

		// Reuses the cached address unless it is empty or the same rejected value that
		// getMacAddress skips.
		if (!TextUtils.isEmpty(wlanAddressCache) && !"02:00:00:00:00:00".equals(wlanAddressCache)) {
			return wlanAddressCache;
		}

		try {
			// Runs cat in a shell process and takes the first non-empty line of output, trimmed.
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader piReader = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(piReader);

			String line = "";
			while (line != null) {
				line = input.readLine();
				if (!TextUtils.isEmpty(line)) {
					address = line.trim();
					break;
				}
			}
			input.close();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When wlan0 gives nothing, the eth0 file is read, uppercased and cut to 17 characters,
		// the length of "AA:BB:CC:DD:EE:FF". That answer is returned without caching. A shorter or
		// missing file throws and is logged, and the empty address is then cached and returned.
		if (TextUtils.isEmpty(address)) {
			try {
				return readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				Logger.d("DeviceTool", e);
			}
		}
		wlanAddressCache = address;
		return address;
	}

	/**
	 * @return if the system has barometer
	 */
	public static boolean hasBarometer() {
		// After the first call the stored answer is returned without asking PackageManager again.
		if (null != hasBarometerCache) {
			return hasBarometerCache.booleanValue();
		}

		boolean result = false;
		try {
			result = AppDelegate.getAppContext().getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		}
		hasBarometerCache = result;
		return result;
	}

	/**
	 * Rejects empty values, "null" and "unknown" in any case, a lone comma, "0" and a string of
	 * fourteen zeros; anything else counts as an id.
	 */
	private static boolean isValidId(String imei) {
		return !TextUtils.isEmpty(imei) && !"null".equalsIgnoreCase(imei) && !",".equals(imei) && !"0".equals(imei)
				&& !"00000000000000".equals(imei) && !"unknown".equalsIgnoreCase(imei);
	}

	/**
	 * Exact, case-sensitive names; getNetworkType tries this only after the 3G test fails.
	 */
	public static boolean is2GSubtype(String s) {
		return s.equals("CDMA-1xRTT") || s.equals("EDGE") || s.equals("GPRS") || s.equals("GSM");
	}

	/**
	 * The prefix tests match broadly: any name starting "DC", "HS" or "TD", such as "HSPA+" or
	 * "DC-HSPA+", is 3G. TD-SCDMA, WCDMA and CDMA2000 are compared ignoring case; the other names
	 * are case-sensitive.
	 */
	public static boolean is3GSubtype(String value) {
		boolean isTdScdma = value.equalsIgnoreCase("TD-SCDMA");
		boolean isWcdma = value.equalsIgnoreCase("WCDMA");
		boolean isCdma2000 = value.equalsIgnoreCase("CDMA2000");
		return (value.startsWith("CDMA-EvDo")) || (isTdScdma) || (value.equals("CDMA-eHRPD")) || (isWcdma) || (isCdma2000) || (value.startsWith("DC")) || (value.startsWith("HS")) || (value.startsWith("TD")) || (value.equals("UMTS"));
	}

	/**
	 * Reads the whole file as text in the platform default charset, through readAllText.
	 */
	private static String readFileToString(String path) throws Exception {
		FileReader fileReader = new FileReader(path);
		String str = readAllText(fileReader);
		fileReader.close();
		return str;
	}

	/**
	 * Any name starting "LTE", such as "LTE_CA", counts as 4G.
	 */
	public static boolean is4GSubtype(String subTypeName) {
		return subTypeName.startsWith("LTE");
	}

	/**
	 * Appends chunks of up to 4096 characters until read returns -1, the end of the stream.
	 */
	private static String readAllText(Reader reader) throws Exception {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		for (int i = reader.read(buffer); i >= 0; i = reader.read(buffer)){
			sb.append(buffer, 0, i);
		}
		return sb.toString();
	}

	/**
	 * True only when the active network is connected, in the CONNECTED state and available. A null
	 * manager or any exception gives false.
	 */
	public static boolean isNetworkAvailable() {
		Context context = appContext;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					return info.getState() == NetworkInfo.State.CONNECTED && info.isAvailable();
				}
			}
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		}
		return false;
	}

	/**
	 * Matches the literal names "None" and "null", not a null reference.
	 */
	public static boolean isNoneSubtype(String subTypeName) {
		return subTypeName.equals("None") || subTypeName.equals("null");
	}

	/**
	 * 根据字节顺序，将8个字节转换成long值
	 */
	private static long bytesToLong(final byte[] b, final int offset, final ByteOrder byteOrder) {
		// Needs eight bytes from offset onward. Big-endian puts b[offset] in the top byte, so 01
		// 02 03 04 05 06 07 08 gives 0x0102030405060708; little-endian gives 0x0807060504030201.
		// Masking with 0xFFL stops negative bytes from sign-extending.
		return byteOrder == ByteOrder.BIG_ENDIAN ?
				(b[offset + 7] & 0xFFL) <<  0 | (b[offset + 6] & 0xFFL) <<  8 | (b[offset + 5] & 0xFFL) << 16 | (b[offset + 4] & 0xFFL) << 24 |
				(b[offset + 3] & 0xFFL) << 32 | (b[offset + 2] & 0xFFL) << 40 | (b[offset + 1] & 0xFFL) << 48 | (b[offset + 0] & 0xFFL) << 56 : (b[offset + 0] & 0xFFL) <<  0 | (b[offset + 1] & 0xFFL) <<  8 | (b[offset + 2] & 0xFFL) << 16 | (b[offset + 3] & 0xFFL) << 24 |
				(b[offset + 4] & 0xFFL) << 32 | (b[offset + 5] & 0xFFL) << 40 | (b[offset + 6] & 0xFFL) << 48 | (b[offset + 7] & 0xFFL) << 56;
	}

	/**
	 * Exact match on "IWLAN", which getNetworkType reports as WIFI.
	 */
	public static boolean isIwlanSubtype(String subTypeName) {
		return subTypeName.equals("IWLAN");
	}

	/**
	 * Strips the dashes, keeps the last 30 of the 32 hex digits, prefixes "mo" and lowercases. So
	 * "123e4567-e89b-12d3-a456-426614174000" becomes "mo3e4567e89b12d3a456426614174000", 32
	 * characters. A null UUID gives an empty string.
	 */
	private static String formatUuid(UUID uuid) {
		if (uuid == null) {
			return "";
		}
		String result = uuid.toString();
		if (TextUtils.isEmpty(result)) {
			return result;
		}
		result = result.replaceAll("-", "");
		if (result.length() >= 30) {
			result = "mo" + result.substring(result.length() - 30, result.length());
		} else {
			result = "mo" + result;
		}
		return result.toLowerCase();
	}

	/**
	 * make sure the uuid file exists, writing the given uuid if it is missing
	 */
	private static void ensureFakeImeiFile(String uuid) {
		// Writes only when the file reads as empty or fails to read, so an id already on disk is
		// never replaced here.
		String uuidLocal = readUuidFromFile();
		if (TextUtils.isEmpty(uuidLocal)) {
			writeUuidFile(uuid);
		}
	}

	/**
	 * Scans at most 149 lines of /proc/cpuinfo for lines containing "Serial" and "Hardware",
	 * storing the text after the first colon, trimmed; "Hardware\t: Foo" gives "Foo". It stops as
	 * soon as both are found. A failure leaves both fields as they were.
	 */
	private static void readCpuInfo() {
		try {
			Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream(), "UTF-8");
			LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
			boolean isHardwareRead = false;
			boolean isSerialRead = false;
			for(int i = 1; i < 150; i++) {
				String line = lineNumberReader.readLine();
				if(line == null) {
					break;
				}

				if(line.contains("Serial")) {
					cpuSerial = line.substring(line.indexOf(":") + 1).trim();
					if(isHardwareRead) {
						break;
					}
					isSerialRead = true;
				} else if(line.contains("Hardware")) {
					cpuHardware = line.substring(line.indexOf(":") + 1).trim();
					if(isSerialRead) {
						break;
					}
					isHardwareRead = true;
				}
			}

			lineNumberReader.close();
			inputStreamReader.close();
			process.destroy();
		} catch(Throwable e) {
			Logger.d("DeviceTool", e);
		}
	}

	/**
	 * Builds a stable id from ANDROID_ID and Build.SERIAL when both are present and neither is a
	 * rejected value: the first eight bytes of each MD5 digest become one half of the UUID. With
	 * only ANDROID_ID usable, a name-based UUID of it is used. With neither, or on any exception,
	 * a random UUID is returned, which differs on each call.
	 */
	private static String generateUuid() {
		try {
			String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			String androidSerial = null;
			try {
				androidSerial = Build.SERIAL;
			} catch (Exception e) {
				Logger.d("DeviceTool", e);
			}
			if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
				if (!TextUtils.isEmpty(androidSerial) && !"123456789012345".equals(androidSerial)) {
					MessageDigest md5 = MessageDigest.getInstance("MD5");
					byte[] idHash = md5.digest(androidId.getBytes("utf8"));
					// digest resets the MessageDigest, so the serial hash doesn't depend on the ID
					// hash computed before it.
					byte[] serialHash = md5.digest(androidSerial.getBytes("utf8"));
					UUID result = new UUID(bytesToLong(idHash, 0, ByteOrder.BIG_ENDIAN),  bytesToLong(serialHash, 0, ByteOrder.BIG_ENDIAN));
					return formatUuid(result);
				} else {
					UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
					return formatUuid(uuid);
				}
			}
		} catch (Exception e) {
			Logger.error("generateUUID", "get generate UUID using ANDROID_ID and SERIAL error");
		}
		return formatUuid(UUID.randomUUID());
	}

	/**
	 * Overwrites the .nomedia file in getMojiDir with the id in UTF-8, with no line break.
	 * Failures are only logged, so the caller can't tell whether the file was written.
	 */
	private static void writeUuidFile(String uuid) {
		FileOutputStream outputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		try {
			File mojiFolder = FileUtils.getMojiDir(AppDelegate.getAppContext());
			if (!mojiFolder.exists()) {
				if (!mojiFolder.mkdirs()) {
					Logger.e("getUUIDFromFile", "moji folder mkdir failed");
				}
			}

			File uuidFile = new File(mojiFolder, ".nomedia");
			outputStream = new FileOutputStream(uuidFile, false);
			outputStreamWriter = new OutputStreamWriter(outputStream, Charset.forName("UTF-8"));
			outputStreamWriter.write(uuid);
			outputStreamWriter.flush();
		} catch (Exception e) {
			Logger.d("setUUID2File", e);
		} finally {
			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.close();
				} catch (Exception e) {
					Logger.warn("setUUID2File", e.getMessage());
				}
			}

			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					Logger.warn("setUUID2File", e.getMessage());
				}
			}
		}

	}

	/**
	 * Only the MEDIA_MOUNTED state counts; read-only or any other state gives false.
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Reads the comma-separated IMEI property and keeps its first two entries, or the whole value
	 * if there is no comma. The TreeSet sorts and dedups, so "222,111" gives [111, 222] and
	 * "111,111" gives [111].
	 */
	private static Object[] getGsmImeis() {
		Set<String> imeis = new TreeSet<String>();
		try {
			String imeisStr = SystemPropertyUtils.get("ril.gsm.imei");
			if (!TextUtils.isEmpty(imeisStr)) {
				String[] imeiArr = imeisStr.split(",");
				if (imeiArr.length > 1) {
					imeis.add(imeiArr[0]);
					imeis.add(imeiArr[1]);
				} else {
					imeis.add(imeisStr);
				}
			}
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		}
		return imeis.toArray();
	}

	/**
	 * Uses the window token of v, so v needs to be attached to a window.
	 */
	public static void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Settings.Secure.getString returns null when the setting is missing, and that null is passed
	 * on.
	 */
	public static String getAndroidId() {
		String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	/**
	 * Free external space in MiB, from available blocks times block size, or -1 when storage isn't
	 * mounted or the computation throws.
	 */
	public static long getAvailableExternalStorage() {
		if (isExternalStorageMounted()) {
			File pathFile = Environment.getExternalStorageDirectory();
			android.os.StatFs fileStats = new android.os.StatFs(pathFile.getPath());
			try {
				long singleDataSize = 0;
				long availableBlocks = 0;

				final int sdkVersion = Build.VERSION.SDK_INT;
				if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
					singleDataSize = fileStats.getBlockSizeLong();
					availableBlocks = fileStats.getAvailableBlocksLong();
				} else {
					singleDataSize = fileStats.getBlockSize();
					availableBlocks = fileStats.getAvailableBlocks();
				}
				long availableSize = (availableBlocks * singleDataSize) / 1024l / 1024l;
				return availableSize;
			} catch (Exception e) {
				Logger.d("DeviceTool", e);
			}
		}
		return -1;
	}

	/**
	 * Null when the property read throws.
	 */
	public static String getBasebandVersion() {
		String basebandVersion = null;
		try {
			basebandVersion = SystemPropertyUtils.get("gsm.version.baseband");
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		}
		return basebandVersion;
	}

	/**
	 * Empty when the device has no adapter or the call throws.
	 */
	@SuppressLint("HardwareIds")
	public static String getBluetoothAddress() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null) {
				return "";
			}
			return adapter.getAddress();
		} catch (Exception e) {
			Logger.d("DeviceTool", e);
		}
		return "";
	}

	/**
	 * Joins SUPPORTED_ABIS with commas and drops the trailing one, so [arm64-v8a, armeabi-v7a]
	 * gives "arm64-v8a,armeabi-v7a". Before Lollipop the single CPU_ABI is returned.
	 */
	public static String getCpuAbi() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StringBuilder s = new StringBuilder();
			for(String abi : Build.SUPPORTED_ABIS) {
				s.append(abi).append(",");
			}
			return s.deleteCharAt(s.length() - 1).toString();
		}

		return Build.CPU_ABI;
	}

	/**
	 * Reads /proc/cpuinfo only while no hardware name is cached. The ABI fallback isn't cached, so
	 * each such call scans the file again.
	 */
	public static String getHardware() {
		if(!TextUtils.isEmpty(cpuHardware)) {
			return cpuHardware;
		}

		readCpuInfo();
		if(TextUtils.isEmpty(cpuHardware)) {
			return getCpuAbi();
		}

		return cpuHardware;
	}

	/**
	 * Same lazy read as getHardware. With no serial found it returns sixteen zeros, and the next
	 * call scans the file again.
	 */
	public static String getSerialNumber() {
		if(!TextUtils.isEmpty(cpuSerial)) {
			return cpuSerial;
		}

		readCpuInfo();

		if(TextUtils.isEmpty(cpuSerial)) {
			return "0000000000000000";
		}

		return cpuSerial;
	}

	/**
	 * Opens the explicit WirelessSettings component of the settings package with request code 0;
	 * the "/" action given to the constructor is replaced by ACTION_VIEW.
	 */
	public static void openSetting(Activity activity) {
		Intent intent = new Intent("/");
		intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
		intent.setAction(Intent.ACTION_VIEW);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Resolves the colour from the app context's resources, without an activity theme.
	 */
	public static int getColorById(int id) {
		return appContext.getResources().getColor(id);
	}

	/**
	 * @return EMUI API Level.
	 *  Return value always greater than 0 if the device is running EMUI, otherwise will return -1.
	 */
	public static int getEmuiApiLevel() {
		// Positive levels are cached; any other result leads to the property being read and parsed
		// again on the next call.
		if(emuiApiLevelCache > 0 || emuiApiLevelCache == emuiApiLevelUnset) {
			return emuiApiLevelCache;
		}

		String apiLevel = SystemPropertyUtils.get("ro.build.hw_emui_api_level");
		if(!TextUtils.isEmpty(apiLevel)) {
			// Whitespace is removed before the digit check, so " 11 " parses as 11. Any other
			// character, or a value too large for an int, leaves -1.
			apiLevel = apiLevel.replaceAll("\\s+", "");
			if(isNumeric(apiLevel)) {
				try {
					emuiApiLevelCache = Integer.parseInt(apiLevel);
				} catch (NumberFormatException e) {
					Logger.d("DeviceTool", e);
				}
			}
		}

		return emuiApiLevelCache;
	}

	/**
	 * Resolves the fallback id once per process. It tries the in-memory value, then preferences,
	 * then the .nomedia file, and otherwise generates a new id. A preference hit also restores the
	 * file if it is empty, and a file hit copies the id into preferences. A new id is written to
	 * both stores, so either store can restore the other. synchronized keeps concurrent first
	 * calls from generating two different ids.
	 */
	private static synchronized String getFakeImei() {
		if(TextUtils.isEmpty(fakeImei)) {
			ToolPrefer preferenceHelper = new ToolPrefer();
			String uuidFromSp = preferenceHelper.getUuid();
			if(!TextUtils.isEmpty(uuidFromSp)) {
				Logger.e("DeviceTool", "getFakeIMEI from preference");
				fakeImei = uuidFromSp;
				ensureFakeImeiFile(uuidFromSp);
				return fakeImei;
			}

			String uuidFromFile = readUuidFromFile();
			if(!TextUtils.isEmpty(uuidFromFile)) {
				Logger.e("DeviceTool", "getFakeIMEI from file");
				preferenceHelper.saveUUID(uuidFromFile);
				fakeImei = uuidFromFile;
				return fakeImei;
			}

			Logger.e("DeviceTool", "generate new FakeIMEI");
			fakeImei = generateUuid();
			preferenceHelper.saveUUID(fakeImei);
			writeUuidFile(fakeImei);
		}

		return fakeImei;
	}

	/**
	 * Flags of 0 make this an explicit request rather than SHOW_IMPLICIT.
	 */
	public static void showKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	/**
	 * From Lollipop on, it reports off if any display is in STATE_OFF, so one display that is off
	 * gives false even when another is on. Older releases ask PowerManager. On an exception the
	 * default, true, is returned.
	 */
	public static boolean isScreenOn() {
		boolean isScreenOn = true;
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				DisplayManager dm = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
				for (Display display : dm.getDisplays()) {
					//state -> 1 = Display closed  2 = Display opened
					if (Display.STATE_OFF == display.getState()) {
						isScreenOn = false;
					}
				}
			} else {
				PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
				isScreenOn = pm.isScreenOn();
			}

			return isScreenOn;
		} catch (Exception e) {
			Logger.exception("isDeviceScreenOn","get screen on/off state failed",e);
			return isScreenOn;
		}
	}

	/**
	 * Free space on the data partition in MiB: block size times free blocks, divided by 1,048,576.
	 * Unlike the external variants, it has no -1 case.
	 */
	public static long getAvailableDataStorage() {
		File pathFile = Environment.getDataDirectory();
		StatFs fileStats = new StatFs(pathFile.getPath());
		long singleDataSize = 0;
		long availableBlocks = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			singleDataSize = fileStats.getBlockSizeLong();
			availableBlocks = fileStats.getAvailableBlocksLong();
		} else {
			singleDataSize = fileStats.getBlockSize();
			availableBlocks = fileStats.getAvailableBlocks();
		}
		long availableSize = (singleDataSize * availableBlocks) / (1024l * 1024l);
		return availableSize;
	}

	/**
	 * Total size of the data partition in MiB, computed the same way as getAvailableDataStorage.
	 */
	public static long getTotalDataStorage() {
		File pathFile = Environment.getDataDirectory();
		StatFs fileStats = new StatFs(pathFile.getPath());
		long singleDataSize = 0;
		long allBlocks = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			singleDataSize = fileStats.getBlockSizeLong();
			allBlocks = fileStats.getBlockCountLong();
		} else {
			singleDataSize = fileStats.getBlockSize();
			allBlocks = fileStats.getBlockCount();
		}
		long totalSize = (singleDataSize * allBlocks) / (1024l * 1024l);
		return totalSize;
	}

	/**
	 * Starts the command and collects all of its standard output; error output isn't read. Each
	 * chunk of up to 1024 bytes is decoded on its own in the default charset. An I/O failure
	 * returns whatever was read so far, which may be empty.
	 */
	private static String runCommand(String[] command) {
		StringBuffer buf = new StringBuffer();
		BufferedInputStream in = null;
		InputStream input = null;
		ProcessBuilder cmd;
		try {
			cmd = new ProcessBuilder(command);
			Process process = cmd.start();
			input = process.getInputStream();
			in = new BufferedInputStream(input);
			byte[] tmps = new byte[1024];
			int len;
			while ((len = in.read(tmps, 0, 1024)) != -1) {
				buf.append(new String(tmps, 0, len));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Logger.d("DeviceTool", e);
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.d("DeviceTool", e);
				}
			}
		}

		return buf.toString();
	}

	/**
	 * Get the ICCID (SIM serial number).
	 * Requires the READ_PHONE_STATE permission.
	 *
	 * @return The ICCID or empty string if not detected
	 */
	public static String getIccid() {
		// Only a non-null serial is cached; a null result or a thrown query leaves the cache
		// empty, so the next call asks again. Without READ_PHONE_STATE the result is "" and
		// nothing is cached.
		if(TextUtils.isEmpty(iccidCache)) {
			if (!PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
				Logger.warn("DeviceTool", "getICCID with no permission READ_PHONE_STATE, using null");
				return "";
			}

			try {
				TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					String iccid = null;
					if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						iccid = tm.getSimSerialNumber();
					}
					if (iccid != null) {
						iccidCache = iccid;
					}
				}
			} catch (Exception ignored) {
				return "";
			}
		}

		return iccidCache;
	}

	/**
	 * Returns the cached device id, or asks TelephonyManager for one. An empty id, a missing
	 * permission or an exception gives the fallback id from getFakeImei, which is never stored as
	 * the IMEI. With a null TelephonyManager the empty cache, "", is returned.
	 */
	public static String getImei() {
		if(TextUtils.isEmpty(imeiCache)) {
			try {
				if (!PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
					Logger.warn("DeviceTool", "getIMEI with no permission READ_PHONE_STATE, using FAKE_IMEI");
					return getFakeImei();
				}

				TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null
						&& ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					String result = tm.getDeviceId();
					if(TextUtils.isEmpty(result)) {
						result = getFakeImei();
					} else {
						imeiCache = result;
					}

					return result;
				}
			} catch (Exception e) {
				return getFakeImei();
			}
		}

		return imeiCache;
	}

	/**
	 *
	 * 从网络接口 wlan0 读取Mac地址
	 */
	private static String getInterfaceMacAddress() {
		// Looks only at the interface named wlan0 and formats its hardware bytes as
		// colon-separated uppercase hex, so bytes 0A BC 12 … give "0A:BC:12:…". %02X prints a
		// negative byte as its two unsigned hex digits.
		if (!TextUtils.isEmpty(interfaceMacCache) && !"02:00:00:00:00:00".equals(interfaceMacCache)) {
			return interfaceMacCache;
		}
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					// A wlan0 with no hardware address gives "" at once, and nothing is cached.
					return "";
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				interfaceMacCache = res1.toString();
				return interfaceMacCache;
			}
		} catch (Exception e) {
			// ignored, falls back to an empty address
		}
		// Reached when there is no wlan0 or enumerating the interfaces throws.
		return "";
	}

	/**
	 * Obtains the WiFi MAC address from the WifiManager connection info
	 *
	 * @return the mac address or "" if it can not be read
	 */
	public static String getWifiMacAddress() {
		// Reuses the cache unless it is empty or the rejected value. Since an empty result is
		// stored too, such a result leads to a fresh query on the next call.
		if (!TextUtils.isEmpty(wifiMacCache) && !"02:00:00:00:00:00".equals(wifiMacCache)) {
			return wifiMacCache;
		}
		String address = "";
		try {
			WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo connectionInfo = wifiManager.getConnectionInfo();
				if (connectionInfo != null) {
					address = connectionInfo.getMacAddress();
				}
			}
		} catch (Exception | Error e) {
			// ignored, falls back to an empty address
		}

		wifiMacCache = address;
		return address;
	}

	public static String getPlatformName() {
		return "Android";
	}

	public static int getFixedValue() {
		return 288;
	}

	/**
	 * Always true, and getDeviceType always returns "wear"; neither checks the device.
	 */
	public static boolean isWearDevice() {
		return true;
	}

	public static String getDeviceType() {
		return "wear";
	}
}
