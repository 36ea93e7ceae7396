package com.dradenix.wear;

import android.app.Application;

import com.dradenix.http.ServerInterceptor;
import com.dradenix.requestcore.RequestManager;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.request.RequestReporter;

/**
 * Sets the app context, lets RequestReporter add the common parameters to every request, and
 * starts the statistics report once the user has granted the statement.
 */
public class MJWearApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppDelegate.setAppContext(this);
        RequestManager.getInstance().setListener(RequestReporter.getInstance());
        if (System.getProperty(ServerInterceptor.PROPERTY) != null) {
            RequestManager.getInstance().addInterceptor(new ServerInterceptor());
        }
        if (new DefaultPrefer().getBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, false)) {
            scheduleStatisticsReport();
        }
    }

    public void scheduleStatisticsReport() {
        StatisticsManager.getInstance().startReport();
    }
}
