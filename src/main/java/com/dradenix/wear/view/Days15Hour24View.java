/*
 * Shows a horizontally scrolling strip of daily forecasts: for each forecast day it builds a day
 * column (weather icon and a today, yesterday, tomorrow or weekday label) and a night column
 * (air-quality badge and night icon). It also sizes a curve view to the same width and, after
 * layout, lays a row of equal-width mask views over the columns, tinting the one whose date is
 * today. setForecastData is the entry point and calls the row builders in a fixed order, then
 * posts the mask step so innerLayout already has a height. Each builder reuses holders first from
 * this view's own lists, then from CacheViewControlManager's per-city cache, and only then creates
 * new ones. A shared ValueAnimator is started on hour-mode changes, with angles set just before it
 * starts.
 */
package com.dradenix.wear.view;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.R;
import com.dradenix.wear.holder.DayViewHolder;
import com.dradenix.wear.holder.NightViewHolder;
import com.dradenix.wear.util.AqiResources;
import com.dradenix.wear.util.WeatherResourceHelper;
import com.dradenix.weatherprovider.data.ForecastDayList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Days15Hour24View extends RelativeLayout implements View.OnClickListener {


    /**
     * Number of columns that fit across the screen; column and mask widths both divide by it, e.g.
     * a 1080 px screen gives 360 px columns.
     */
    private double columnDivisor = 3;
    /**
     * Truncated to an int once here, so 15 columns can total a few pixels less than the mask row,
     * which truncates only after multiplying.
     */
    private int itemWidth;
    private int screenWidth;
    /**
     * setScroll reports the slide event only on its first call after construction or after
     * resetScrollFlag.
     */
    private boolean firstScroll = true;
    /**
     * Started by animateFlip, which sets animFrom and animTo first: 180 to 0 for 24-hour mode, 0
     * to 180 otherwise.
     */
    private ValueAnimator animator;
    private int animTo;
    private int animFrom;
    /**
     * Curve width minus screen width, set in setCurveViewWidth and used to map scroll offsets onto
     * 16 steps.
     */
    private int maxScrollRange;
    private int lastScrollStep = 0;
    private Day15Hour24HorizontalScrollView scrollView;
    private LinearLayout nightContainer;
    private Forecast15DaysCurveView curveView;
    private LinearLayout dayContainer;
    private LinearLayout clickableContainer;
    private ConstraintLayout innerLayout;
    private int cityId;
    /**
     * Set by onDay24Hour24Change so the toggle that follows applies the mode without starting the
     * animator.
     */
    private boolean hourModePending = false;
    private int dayCount;
    private List<ForecastDayList.ForecastDay> forecastDays;
    private boolean is24Hour = false;
    private TimeZone timeZone;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    /**
     * Holders kept across setForecastData calls; index i always serves forecast day i, so repeated
     * updates reuse the same views.
     */
    private List<NightViewHolder> nightViews = new ArrayList<>();
    private List<DayViewHolder> dayViews = new ArrayList<>();
    private List<OtherView> maskViews = new ArrayList<>();

    public Days15Hour24View(Context context) {
        super(context);
        initView(context);
    }

    public Days15Hour24View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // 生成响应区域的View
    private void setMaskViews() {
        // Runs from a post on innerLayout. An empty list leaves the previous masks untouched and
        // avoids dividing by a zero count below.
        if (forecastDays.size() == 0) {
            return;
        }

        int count = forecastDays.size();

        // E.g. 15 days on a 1080 px screen gives 15 * 1080 / 3 = 5400 px, matching the day and
        // night rows.
        int totalWidth = (int) (count * DeviceTool.getScreenWidth() / columnDivisor);

        ViewGroup.LayoutParams params = clickableContainer.getLayoutParams();
        params.width = totalWidth;
        params.height = innerLayout.getHeight();
        clickableContainer.setLayoutParams(params);
        // The parent re-layouts with the new size; removeAllViewsInLayout clears old masks without
        // requesting yet another layout pass.
        clickableContainer.getParent().requestLayout();
        clickableContainer.removeAllViewsInLayout();

        // Each mask spans one column, e.g. 5400 / 15 = 360 px.
        float maskWidth = ((float) clickableContainer.getLayoutParams().width) / count;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) maskWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        List<OtherView> cacheViews = CacheViewControlManager.getInstance().getOtherViews(cityId);
        OtherView maskView;
        // dateFormat carries the city time zone from setForecastData, so "today" is the city's
        // date, compared as MM/dd strings.
        String todayTime = dateFormat.format(new Date());
        String dayTime;
        for (int i = 0; i < count; i++) {
            Date date = new Date(forecastDays.get(i).mPredictDate);
            // Masks already owned by this view are only recoloured; new ones are taken from the
            // city cache or created.
            if (i < maskViews.size() && maskViews.get(i) != null) {
                // 取复用view
                maskView = maskViews.get(i);
                if (dateFormat != null) {
                    dayTime = dateFormat.format(date);
                    // The column for today gets the white_4 tint; every other day gets black_0.
                    if (todayTime.equals(dayTime)) {
                        maskView.setBackgroundResource(R.color.white_4);
                    } else {
                        maskView.setBackgroundResource(R.color.black_0);
                    }
                }
            } else {
                // 取缓存页view
                if (cacheViews != null && !cacheViews.isEmpty()) {
                    maskView = cacheViews.remove(0);
                } else {
                    maskView = CacheViewControlManager.getInstance().createOtherView(getContext());
                }
                // Views from the cache may have been hidden, so they are made visible before use.
                maskView.setVisibility(VISIBLE);
                if (dateFormat != null) {
                    dayTime = dateFormat.format(date);
                    if (todayTime.equals(dayTime)) {
                        maskView.setBackgroundResource(R.color.white_4);
                    } else {
                        maskView.setBackgroundResource(R.color.black_0);
                    }
                }
                // Appended so the next call finds it at the same index and reuses it.
                maskViews.add(maskView);
            }
            clickableContainer.addView(maskView, itemParams);
        }
    }

    /**
     * Flips is24Hour and animates only when no pending mode change is set; the pending flag is
     * cleared so later toggles animate again.
     */
    private void toggle24HourMode() {
        is24Hour = !is24Hour;
        boolean animated = !hourModePending;
        animateFlip(is24Hour, animated);
        if (hourModePending) {
            hourModePending = false;
        }
    }

    /**
     * With start false nothing changes; the angles are only set immediately before the animator
     * runs.
     */
    private void animateFlip(boolean to24Hour, boolean start) {
        if (to24Hour) {
            if (start) {
                animFrom = 180;
                animTo = 0;
                animator.start();
            }
        } else {
            if (start) {
                animFrom = 0;
                animTo = 180;
                animator.start();
            }
        }
    }

    private int getIconResource(int iconId, boolean isDaytime) {
        return WeatherResourceHelper.getWeatherIcon(iconId, isDaytime);
    }

    /**
     * Inflates into this view (attachToRoot true) and computes itemWidth before setCurveViewWidth,
     * which multiplies by it.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        DefaultPrefer prefer = new DefaultPrefer();
        View view = inflater.inflate(R.layout.layout_15days_24hours, this, true);
        clickableContainer = view.findViewById(R.id.weather_forecast_clickable);

        screenWidth = DeviceTool.getScreenWidth();
        itemWidth = (int) (screenWidth / columnDivisor);

        dayContainer = view.findViewById(R.id.ll_day_view_container);
        nightContainer = view.findViewById(R.id.ll_night_view_container);

        curveView = view.findViewById(R.id.curve_15_days);
        scrollView = view.findViewById(R.id.scrollview_15);
        // Sends the slide statistic when a drag ends and returns false from every drag event.
        scrollView.setOnDragListener(new OnDragListener() {

            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.SLIDE_7DAYS_SCROLLVIEW);
                }
                return false;
            }
        });
        setCurveViewWidth(screenWidth);
        innerLayout = view.findViewById(R.id.rl_day15_inner);

        // Short 15 ms durations and no start delays for the four standard change types.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.DISAPPEARING, 15);
        transition.setDuration(LayoutTransition.APPEARING, 15);
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, 15);
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 15);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        // JellyBean has new transition type, let's animate that too
        if (Build.VERSION.SDK_INT >= 16) {
            transition.enableTransitionType(LayoutTransition.CHANGING);
            transition.setStartDelay(LayoutTransition.CHANGING, 0);
            transition.setDuration(LayoutTransition.CHANGING, 200);
        }

        // Month/day in the device locale; its time zone is replaced in setForecastData before any
        // date comparison.
        dateFormat = new SimpleDateFormat("MM/dd", getContext()
                .getResources().getConfiguration().locale);
        // Runs 0 to 1 over 150 ms with deceleration; the listener orders the angles so from is
        // always the larger of animFrom and animTo.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(150);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int from = animTo > animFrom ? animTo : animFrom;
                int to = animTo > animFrom ? animFrom : animTo;
            }
        });

        // Called with start false, so construction sets no angles and runs no animation.
        animateFlip(is24Hour, false);
    }

    /**
     * Places now against the range as -1, 0 or 1, e.g. now before start gives -1; the HH:mm
     * formatter uses the city time zone.
     */
    private void updateTimeLabels(long start, long end) {
        long currentMillis = System.currentTimeMillis();
        int nowVsStart = currentMillis < start ? -1 : currentMillis == start ? 0 : 1;
        int nowVsEnd = currentMillis < end ? -1 : currentMillis == end ? 0 : 1;

        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", getContext().getResources().getConfiguration().locale);
        hourFormat.setTimeZone(timeZone);
    }

    /**
     * A null or empty description hides the badge; otherwise its text and background both come
     * from mAqiLevel.
     */
    private void setAqiText(ForecastDayList.ForecastDay forecastDay, TextView aqiView) {
        if (forecastDay.mAqiDescription == null || forecastDay.mAqiDescription.length() == 0) {
            aqiView.setVisibility(GONE);
        } else {
            aqiView.setVisibility(VISIBLE);
            aqiView.setText(AqiResources.getPmDescribeText(forecastDay.mAqiLevel));
            aqiView.setBackgroundResource(AqiResources.getAqiIcon(forecastDay.mAqiLevel));
        }
    }

    /**
     * E.g. 15 days at 360 px gives width 5400 and maxScrollRange 5400 - 1080 = 4320. Each call
     * installs a fresh scroll listener.
     */
    private void setCurveViewWidth(int dayCount) {
        int width = dayCount * itemWidth;
        curveView.setWidth(width);
        maxScrollRange = width - screenWidth;
        scrollView.setOnScrollListener(new Day15Hour24HorizontalScrollView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // Maps the offset onto steps 0 to 16, e.g. l = 2160 gives 2160 / 4320 * 16 = 8;
                // repeated steps are ignored.
                int currentScrollStep = (int) ((float) Math.abs(l) / maxScrollRange * 16);
                if (currentScrollStep == lastScrollStep) {
                    return;
                }
                lastScrollStep = currentScrollStep;
            }

            @Override
            public void showYAxis(boolean isScroll) {
            }
        });
    }

    /**
     * Clears the row, then adds one holder per forecast day, labelled relative to today in the
     * city time zone.
     */
    private void setDayViews(long currDateInMs) {
        dayContainer.removeAllViews();
        List<DayViewHolder> cacheViews = CacheViewControlManager.getInstance().getDayViews(cityId);
        Date date = new Date();
        String todayTime = dateFormat.format(date);
        // One day back gives yesterday; adding two days gives tomorrow. 1000 * 3600 * 24 * 2 =
        // 172,800,000 still fits in an int.
        date.setTime(date.getTime() - 1000 * 3600 * 24);
        String yesterdayTime = dateFormat.format(date);
        date.setTime(date.getTime() + 1000 * 3600 * 24 * 2);
        String tomorrowTime = dateFormat.format(date.getTime());
        String[] weekDays = getResources().getStringArray(R.array.week_array);
        Calendar calendar = Calendar.getInstance(timeZone, getResources().getConfiguration().locale);
        String dayTime;
        DayViewHolder itemHolder;
        for (int i = 0; i < dayCount; i++) {
            if (i < dayViews.size()) {
                // 取复用view
                itemHolder = dayViews.get(i);
                // A view that still has a parent cannot be added to another ViewGroup, so it is
                // detached first.
                if (itemHolder.layout.getParent() != null) {
                    ((ViewGroup) itemHolder.layout.getParent()).removeView(itemHolder.layout);
                }
            } else {
                if (cacheViews != null && !cacheViews.isEmpty()) {
                    // 取缓存页view
                    itemHolder = cacheViews.remove(0);
                } else {
                    // 创建新view
                    itemHolder = CacheViewControlManager.getInstance().createDayView(getContext());
                }
                dayViews.add(itemHolder);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemHolder.layout.setLayoutParams(params);
            itemHolder.icon.setImageResource(getIconResource(
                    forecastDays.get(i).mIconDay, true));

            dayTime = dateFormat.format(new Date(forecastDays.get(i).mPredictDate));
            if (todayTime.equals(dayTime)) {
                itemHolder.title.setText(itemHolder.layout.getResources().getString(R.string.today));
            } else if (yesterdayTime.equals(dayTime)) {
                itemHolder.title.setText(itemHolder.layout.getResources().getString(R.string.yesterday));
            } else if (tomorrowTime.equals(dayTime)) {
                itemHolder.title.setText(itemHolder.layout.getResources().getString(R.string.tomorrow));
            } else {
                calendar.setTimeInMillis(forecastDays.get(i).mPredictDate);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so week_array is indexed from zero in
                // that order.
                itemHolder.title.setText(weekDays[dayOfWeek - 1]);
            }

            // Days dated before local midnight, such as yesterday, are drawn at half opacity.
            if (forecastDays.get(i).mPredictDate < currDateInMs) {
                itemHolder.icon.setAlpha(0.5f);
                itemHolder.title.setAlpha(0.5f);
            } else {
                itemHolder.icon.setAlpha(1f);
                itemHolder.title.setAlpha(1f);
            }

            dayContainer.addView(itemHolder.layout);
        }
    }

    /**
     * Same reuse order as setDayViews; the title TextView here shows the air-quality badge rather
     * than a date.
     */
    private void setNightViews(long currDateInMs) {
        nightContainer.removeAllViews();
        List<NightViewHolder> cacheViews = CacheViewControlManager.getInstance().getNightViews(cityId);
        NightViewHolder itemHolder;
        for (int i = 0; i < dayCount; i++) {
            if (i < nightViews.size()) {
                // 取复用view
                itemHolder = nightViews.get(i);
                if (itemHolder.layout.getParent() != null) {
                    ((ViewGroup) itemHolder.layout.getParent()).removeView(itemHolder.layout);
                }
            } else {
                if (cacheViews != null && !cacheViews.isEmpty()) {
                    // 取缓存页view;
                    itemHolder = cacheViews.remove(0);
                } else {
                    // 创建新view
                    itemHolder = CacheViewControlManager.getInstance().createNightView(getContext());
                }
                nightViews.add(itemHolder);
            }

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemHolder.layout.setLayoutParams(itemParams);
            setAqiText(forecastDays.get(i), itemHolder.title);
            String conditionNight = forecastDays.get(i).mConditionNight;

            // Night icon is chosen with isDaytime false so night artwork is used.
            itemHolder.icon.setBackgroundResource(getIconResource(
                    forecastDays.get(i).mIconNight, false));

            if (forecastDays.get(i).mPredictDate < currDateInMs) {
                itemHolder.title.setAlpha(0.5f);
                itemHolder.icon.setAlpha(0.5f);
            } else {
                itemHolder.title.setAlpha(1f);
                itemHolder.icon.setAlpha(1f);
            }
            nightContainer.addView(itemHolder.layout);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Re-arms setScroll so the next scroll is reported again.
     */
    public void resetScrollFlag() {
        firstScroll = true;
    }

    /**
     * Returns 0 when scrollView is null.
     */
    public int getHorizontalScrollX() {
        return scrollView == null ? 0 : scrollView.getScrollX();
    }

    /**
     * 根据预报数据设置相关的显示
     *
     * @param forecastDays 预报数据
     * @param timeZone     城市时区
     * @param start        起始时间
     * @param end          结束时间
     * @param cityId       城市id
     */
    public void setForecastData(List<ForecastDayList.ForecastDay> forecastDays, TimeZone timeZone,
                                long start, long end, int cityId) {
        // dayCount bounds the day and night loops; the time zone must be on dateFormat before
        // setDayViews compares dates.
        dayCount = forecastDays.size();
        this.timeZone = timeZone;
        dateFormat.setTimeZone(timeZone);

        this.forecastDays = forecastDays;

        this.cityId = cityId;
        setCurveViewWidth(forecastDays.size());
        curveView.setData(forecastDays, timeZone);
        // Start of today in the city zone, e.g. 15:30 becomes 00:00 of the same day; earlier
        // forecast days are dimmed.
        Calendar calendar = Calendar.getInstance(this.timeZone, getResources().getConfiguration().locale);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currDateInMs = calendar.getTimeInMillis();
        setDayViews(currDateInMs);
        setNightViews(currDateInMs);
        // Deferred until after layout so setMaskViews can read innerLayout's real height.
        innerLayout.post(new Runnable() {
            @Override
            public void run() {
                setMaskViews();
            }
        });


        updateTimeLabels(start, end);
    }

    /**
     * Sets is24Hour to the opposite of mode so the toggle lands on mode without animation, e.g.
     * mode true: false, then toggled to true.
     */
    public synchronized void onDay24Hour24Change(boolean mode) {
        hourModePending = true;
        is24Hour = !mode;
        toggle24HourMode();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getWidth() != 0) {
            getHeight();
        }
    }

    /**
     * Public pass-through that resizes the curve and recomputes the scroll range for a given
     * number of days.
     */
    public void setCureviewWidth(int dayCount) {
        setCurveViewWidth(dayCount);
    }

    /**
     * The first call after a reset logs and sends the slide statistic; every call scrolls
     * horizontally by the delta.
     */
    public void setScroll(float delta) {
        if (firstScroll) {
            firstScroll = false;
            Logger.d("syf", "7");

            StatisticsManager.getInstance().onEvent(EVENT_TAG.SLIDE_7DAYS_SCROLLVIEW);
        }
        // Rounds the delta to the nearest pixel, e.g. -2.3 becomes -2 and -2.7 becomes -3.
        scrollView.smoothScrollBy(Math.round(delta), 0);
    }
}
