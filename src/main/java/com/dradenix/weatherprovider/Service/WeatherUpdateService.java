/*
 * Started service that, on each start request, asks a WeatherUpdater for a background update of
 * the stored current city and then calls AutoUpdateScheduler.scheduleIfEnabled to arrange later
 * runs; it offers no binding.
 */
package com.dradenix.weatherprovider.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.update.AutoUpdateScheduler;
import com.dradenix.weatherprovider.update.WeatherUpdater;

/**
 * @category 数据更新service
 */
public class WeatherUpdateService extends Service {

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is used only through start
		// requests.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ProcessPrefer pref = new ProcessPrefer();
		new WeatherUpdater(true).updateWithType(pref.getCurrentCityId(), null, WeatherUpdater.UPDATE_TYPE.BACKGROUND);
		AutoUpdateScheduler.scheduleIfEnabled();
		// The base Service default decides whether the system restarts this service if its process
		// is killed after this call.
		return super.onStartCommand(intent, flags, startId);
	}

}
