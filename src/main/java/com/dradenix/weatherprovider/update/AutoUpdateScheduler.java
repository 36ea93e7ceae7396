/*
 * Keeps one wake-up alarm that starts WeatherUpdateService inside a daily refresh window read from
 * SettingPrefer. scheduleNextUpdate turns the "HH:mm" start and end into dates for today. It then
 * picks the next fire time from whether the window crosses midnight and where now falls, and
 * scheduleAlarm sets it. setAutoUpdate and setAutoUpdateInterval store the setting and then
 * reschedule or cancel. Setting and cancelling use an identical PendingIntent, so a new alarm
 * replaces the old one.
 */
package com.dradenix.weatherprovider.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.SettingPrefer;
import com.dradenix.weatherprovider.Service.WeatherUpdateService;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * desc ：定时更新
 */
public class AutoUpdateScheduler {

    private static String TAG = "AutoUpdateScheduler";
    //解析当前时间，返回的日期是今天
    public static Date parseAlarmTime(String time) {
        // Joins today's year, month and day with the given "HH:mm" text and parses the result,
        // giving null when the text does not match the pattern.
        Calendar calendar = Calendar.getInstance();
        StringBuilder result = new StringBuilder();
        result.append(calendar.get(Calendar.YEAR)).append("-")
                .append(calendar.get(Calendar.MONTH) + 1).append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(time);
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = format.parse(result.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //计算下次刷新的时间，返回的是明天的今天的时间
    private static long nextAlarmTime(Date startTime) {
        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow at the hour and minute of startTime and keeps the current
        // milliseconds; a lenient Calendar rolls past the last day of the year into the next year.
        calendar.set(Calendar.DAY_OF_YEAR,
                calendar.get(Calendar.DAY_OF_YEAR) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, startTime.getHours());
        calendar.set(Calendar.MINUTE, startTime.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static void scheduleAlarm(long alarmTime) {
        Logger.info(TAG, "set next alarm " + new Date(alarmTime).toString());
        PendingIntent pendingIntent =  PendingIntent.getService(WeatherProvider.getContext(), 0,
                new Intent(WeatherProvider.getContext(), WeatherUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A one-shot alarm that wakes the device; each call yields a single firing.
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
    }

    private static AlarmManager getAlarmManager() {
        return (AlarmManager) WeatherProvider.getContext().getSystemService(Context.ALARM_SERVICE);
    }


    public static void scheduleIfEnabled() {
        if(SettingPrefer.getInstance().isAutoUpdate()) {//自动刷新开关已经开启
            String start = SettingPrefer.getInstance().getAutoUpdateStartTime();
            String end = SettingPrefer.getInstance().getAutoUpdateEndTime();
            scheduleNextUpdate(start, end);
        }

    }

    /**
     * startTime 自动刷新开始时间 15:05
     * endTime   自动刷新结束时间 15:44
     */
    private static void scheduleNextUpdate(String startTime, String endTime) {
        Logger.info(TAG, "setNextUpdateTime startTime = " + startTime + ", endTime = " + endTime);
        Date now = new Date();
        long time = now.getTime();
        Date startTimeDate = parseAlarmTime(startTime);//刷新开始日期
        Date endTimeDate = parseAlarmTime(endTime);//刷新结束日期
        //下次刷新的时间
        if(startTimeDate.before(endTimeDate)) {//不跨天
            Logger.info(TAG, "start before end");
            //当前时间在刷新开始之前
            if(now.before(startTimeDate)) {
                time = startTimeDate.getTime();
                Logger.info(TAG, "start before end and now before start");
            } else if(now.after(endTimeDate) || now.equals(endTimeDate)) {
                //下个刷新开始时间
                time = nextAlarmTime(startTimeDate);
                Logger.info(TAG, "start before end and now after end");
            } else {
                Logger.info(TAG, "start before end and in update time");
                // The step is the update interval that was set, five minutes by default.
                time = time + Math.round(SettingPrefer.getInstance().getUpdateInterval() * 60 * 60 * 1000);
                // The interval setting is multiplied as hours, so a value of 0.5 adds 1,800,000
                // ms. With a window of 15:05 to 15:44 and now at 15:20, the result 15:50 is past
                // the end, so the alarm moves to tomorrow at 15:05.
                if (new Date(time).after(endTimeDate)) {
                    time = nextAlarmTime(startTimeDate);
                    Logger.info(TAG, "start before end and in update time, but add interval after end");
                }
            }
        }else if(startTimeDate.after(endTimeDate)){//跨天
            Logger.info(TAG, "start after end");
            // Here the window wraps past midnight, so now lies outside it only from today's end up
            // to today's start.
            if((now.after(endTimeDate) || now.equals(endTimeDate)) && now.before(startTimeDate)){//end-开始之间,等到开始时间刷新
                time = startTimeDate.getTime();
                Logger.info(TAG, "start after end and outside update time");
            } else{
                Logger.info(TAG, "start after end and in update time");
                time = time + Math.round(SettingPrefer.getInstance().getUpdateInterval() * 60 * 60 * 1000);
                // Before today's end the window closes today and opens again today; after the start
                // it closes and opens again tomorrow.
                if (time > (now.before(endTimeDate) ? endTimeDate.getTime() : nextAlarmTime(endTimeDate))) {
                    // Example with a window of 22:00 to 06:00 and a one-hour interval: at 23:30
                    // the limit is tomorrow's 06:00, so 00:30 is kept. At 05:30 the limit is
                    // today's 06:00, and 06:30 exceeds it, so the alarm moves to today's 22:00.
                    time = now.before(endTimeDate) ? startTimeDate.getTime() : nextAlarmTime(startTimeDate);
                    Logger.info(TAG, "start after end and in update time, but add interval after end");
                }
            }
        }
        // When start equals end, neither branch runs, so time is still now and the alarm is set
        // for the current moment.
        scheduleAlarm(time);
    }

    //自动刷新开关
    public static void setAutoUpdate(boolean autoUpdate) {
        SettingPrefer.getInstance().setAutoUpdate(autoUpdate);
        if (autoUpdate) {
            scheduleIfEnabled();
        } else {

            cancelAlarm();
        }
    }

    //自动刷新间隔时间
    public static void setAutoUpdateInterval(float value) {
        // Rescheduling at once applies the new interval to the pending alarm; nothing is set while
        // auto update is off.
        SettingPrefer.getInstance().setUpdateInterval(value);
        scheduleIfEnabled();


    }

    public static void cancelAlarm() {
        // Uses the same request code and Intent as scheduleAlarm, so the system matches that alarm
        // and removes it.
        getAlarmManager().cancel(PendingIntent.getService(WeatherProvider.getContext(), 0,
                new Intent(WeatherProvider.getContext(), WeatherUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

}
