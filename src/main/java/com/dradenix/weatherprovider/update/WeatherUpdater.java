/*
 * Runs one weather refresh per call on a worker thread and delivers its outcome on the caller's
 * Looper. updateWithType first throttles by the static lastUpdateTimes map and returns early when
 * the cached Weather is fresh. Otherwise it binds an UpdateHandler to the calling thread, creates
 * a location or cached-city task, and runs it through ThreadUtils. Tasks report through
 * UpdateResultSender, which posts messages to that handler. handleMessage forwards them to the
 * stored callback and posts CityStateEvent values on EventBus.
 */
package com.dradenix.weatherprovider.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.dradenix.tool.log.Logger;
import com.dradenix.tool.thread.ThreadUtils;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.event.CityStateEvent;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeatherUpdater {

    private static final String TAG = "WeatherUpdater";
    /**
     * 最后一次刷新天气的时间
     */
    public static Map<Integer, Long> lastUpdateTimes = Collections.synchronizedMap(new HashMap<Integer, Long>());
    private static AtomicBoolean init = new AtomicBoolean(false);
    /**
     * Shared by all instances and touched from worker threads, so each use holds its lock; only
     * LocationUpdateTask is ever added, which cancelPendingTasks relies on when casting.
     */
    private static List<UpdateTask> pendingTasks = new ArrayList<>();
    /**
     * 是否为后台更新
     */
    private boolean isBackground;

    /**
     * 更新回调
     */
    private UpdateHandler handler;
    private UpdateCallback listener;
    /**
     * Identifier returned by ThreadUtils.execute for the latest dispatched refresh; it stays -1
     * until one is dispatched.
     */
    public int updateTaskId = -1;
    /**
     * Last city passed to updateWithType; finalize uses it to decide whether to release location
     * tasks.
     */
    private int currentCityId;


    public WeatherUpdater() {
        this(false);
    }

    public WeatherUpdater(boolean background) {
        this.isBackground = background;
    }

    /**
     * 创建更新天气数据的任务
     */
    private UpdateTask createUpdateTask(int cityId, int type) {
        // -99 selects the located city, which LocationUpdateTask handles, while any other id gets
        // a CacheUpdateTask. Each task gets a new sender that reports to this instance's handler.
        if (cityId == -99) {
            Logger.info("syf", "getupdate");
            return new LocationUpdateTask(new UpdateResultSender(), isBackground, type);
        }
        return new CacheUpdateTask(new UpdateResultSender(), cityId, type);
    }

    private void cancelPendingTasks() {
        synchronized (pendingTasks) {
            for (UpdateTask task : pendingTasks) {
                ((LocationUpdateTask) task).release();
            }
            pendingTasks.clear();
        }
    }

    public void forceUpdate(int cityId, UpdateCallback callback) {
        // The forced flag makes isWeatherFresh false, but the three-minute throttle in
        // updateWithType still applies, so forcing within three minutes of the last refresh only
        // yields state 9.
        WeatherProvider.getInstance().setWeatherNeedForceUpdate(cityId);
        update(cityId, callback);
    }

    private void startNotifyService() {
        Context context = WeatherProvider.getContext();
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The notification service starts unless this default shared preference switch is
            // stored as false.
            boolean isOpenNotify = sharedPreferences.getBoolean("setting_personality_widget_switch", true);
            if (isOpenNotify) {
                ComponentName componentName = new ComponentName(context.getPackageName(), "com.dradenix.mjweather.notification.NotifyService");
                Intent it = new Intent();
                it.setComponent(componentName);
                context.startService(it);
            }
        } catch (Exception e) {
            Logger.d(TAG, e);
        }
    }

    private long getUpdateInterval(int cityId) {
        return 1000 * 60 * 5;
    }

    @Override
    protected void finalize() throws Throwable {
        // pendingTasks is static, so this releases location tasks started by any instance, not
        // only this one.
        if (currentCityId == -99) {
            cancelAll();
        }
        super.finalize();
    }

    public void cancelAll() {
        cancelPendingTasks();
    }

    public synchronized void update(int cityId, UpdateCallback callback) {
        updateWithType(cityId, callback, UPDATE_TYPE.OTHER);

    }

    public synchronized void updateWithType(final int cityId, UpdateCallback callback, UPDATE_TYPE updateType) {
        this.currentCityId = cityId;
        final UPDATE_TYPE type;
        if (updateType == null) {
            type = UPDATE_TYPE.OTHER;
        } else {
            type = updateType;
        }

        // The UpdateHandler below is bound to this Looper so that results arrive on the calling
        // thread, and a thread without a Looper is rejected.
        if (Looper.myLooper() == null) {
            throw new RuntimeException("Current Thread Looper is null!");
        }

        Long lastUpdateTime = lastUpdateTimes.get(cityId);
        // A city refreshed less than three minutes ago gets state 9. For example, a call 2 minutes
        // after the last start returns at once, while a call at 3 minutes proceeds.
        if (lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime >= 1000 * 60 * 3) {
            if (isWeatherFresh(cityId)) {
                //数据新鲜不需要更新时
                if (callback != null) {
                    // State 3 signals fresh data; the callback runs synchronously on this thread
                    // and no task is started.
                    UpdateState state = new UpdateState();
                    state.state = 3;
                    callback.onUpdateState(cityId, state);
                }
                return;
            } else {
                // handler and listener are replaced on every dispatch, so an earlier task from
                // this instance that is still running reports to the newest callback.
                this.handler = new UpdateHandler(Looper.myLooper());
                this.listener = callback;
                // The time is recorded before the task runs, so calls made while it is in flight
                // are throttled.
                lastUpdateTimes.put(cityId, System.currentTimeMillis());
                Logger.e(TAG, "------开始刷新天气数据！");
                updateTaskId = ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.info("tonglei", "handleMessage: send UpdateCityStateEvent UPDATE " + cityId);
                            EventBus.getDefault().post(new CityStateEvent(cityId, CITY_STATE.UPDATE));
                            UpdateTask task = createUpdateTask(cityId, type.getType());
                            if (task instanceof LocationUpdateTask) {
                                // Under the list lock, older location tasks are released and
                                // cleared before the new one is added, so the list holds at most
                                // one task; the nested lock is reentrant.
                                synchronized (pendingTasks) {
                                    cancelPendingTasks();
                                    pendingTasks.add(task);
                                }
                            }
                            task.execute();
                        } catch (Exception e) {
                            // State 1 goes through the handler, whose default case posts FAIL, and
                            // a FAIL event is also posted directly here.
                            UpdateState state = new UpdateState();
                            state.state = 1;
                            new UpdateResultSender().onUpdateState(cityId, state);
                            Logger.info("tonglei", "handleMessage: send UpdateCityStateEvent FAIL " + cityId);
                            EventBus.getDefault().post(new CityStateEvent(cityId, CITY_STATE.FAIL));
                            // Clearing the time lets the next call for this city retry at once
                            // instead of waiting out the throttle.
                            removeUpdateTime(cityId);
                            if (cityId == -99) {
                                //暂不更新定位任务
                                cancelPendingTasks();
                            }
                        }
                    }
                });

            }

        } else {
            if (callback != null) {
                UpdateState state = new UpdateState();
                state.state = 9;
                callback.onUpdateState(cityId, state);
            } // end if
            return;
        } // end if-else
    }

    private synchronized void removeUpdateTime(int cityId) {
        lastUpdateTimes.remove(cityId);
    }

    private boolean isWeatherFresh(int cityId) {
        Weather cache = WeatherProvider.getInstance().getWeather(cityId);
        // Fresh means the weather is cached, not flagged for a forced update, and was updated less
        // than five minutes ago; mUpdatetime is compared as milliseconds against the current time.
        return cache != null && !cache.isForceUpdate() && ((System.currentTimeMillis() - cache.mUpdatetime) < getUpdateInterval(cityId));
    }

    /**
     * getType passes these numeric codes on to the update tasks.
     */
    public enum UPDATE_TYPE {
        BACKGROUND(1), START_APP(2), CHANGE_CITY(3), WEATHER_TAB(4), OTHER(5),
        BACKGROUND_LOCATION(6), BACKGROUND_CITYID(7), BACKGROUND_CURRENT(8);

        private int type;

        private UPDATE_TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    class UpdateHandler extends Handler {

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 1 carries a Weather for the city in arg1, a what of 2 carries an
            // UpdateState, and other codes are ignored.
            switch (msg.what) {
                case 1: // 抓取天气成功
                    if (listener != null)
                        listener.onWeatherReady(msg.arg1, (Weather) msg.obj);
                    Logger.info("tonglei", "handleMessage: send UpdateCityStateEvent SUCCESS " + msg.arg1);
                    EventBus.getDefault().post(new CityStateEvent(msg.arg1, CITY_STATE.SUCCESS));
                    break;
                case 2:// 抓取异常
                    UpdateState responseCode = (UpdateState) msg.obj;
                    if (listener != null)
                        listener.onUpdateState(msg.arg1, responseCode);
                    Logger.info("tonglei", "handleMessage: send UpdateCityStateEvent FAIL " + msg.arg1);
                    // State 2 maps to LOCATION_FAIL, state 7 to PERMISSION_FAIL, and any other
                    // state to FAIL; the listener, if set, has already been called.
                    switch (responseCode.state) {
                        case 2:
                            //定位失败的消息通知
                            EventBus.getDefault().post(new CityStateEvent(msg.arg1, CITY_STATE.LOCATION_FAIL));
                            break;
                        case 7:
                            EventBus.getDefault().post(new CityStateEvent(msg.arg1, CITY_STATE.PERMISSION_FAIL));
                            break;
                        default:
                            EventBus.getDefault().post(new CityStateEvent(msg.arg1, CITY_STATE.FAIL));
                            break;
                    }
                    break;
                default:
                    break;
            }// end switch-case
        }// end handleMessage

    }// end class

    public class UpdateResultSender implements UpdateCallback {

        @Override
        public void onUpdateState(int cityId, UpdateState state) {
            // handler is set in updateWithType before any task is created, so these messages are
            // handled on the Looper of the thread that started the update.
            final Message msg = handler.obtainMessage(2);
            msg.arg1 = cityId;
            msg.obj = state;
            handler.sendMessage(msg);
        }

        @Override
        public void onWeatherReady(int cityId, Weather weather) {
            final Message msg = handler.obtainMessage(1);
            msg.arg1 = cityId;
            msg.obj = weather;
            handler.sendMessage(msg);
            // The notification service is started right after the success message is queued,
            // before the handler delivers that message.
            startNotifyService();
        }
    }// end class

}
