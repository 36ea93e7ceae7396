/*
 * Hosts an hourly forecast view inside a horizontal scroll view inflated from a layout, and keeps
 * the two in step. Scroll offsets from the container are passed to the hourly view, and scroll
 * requests from the hourly view smooth-scroll the container. setForecastData and setWeatherData
 * pass their data straight to the hourly view, and hasWeatherData records which of the two was
 * given last. A statistics event is sent when a drag ends and on the first setScroll after each
 * resetScrollLog.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.log.Logger;
import com.dradenix.wear.R;
import com.dradenix.wear.domain.AqiDetailEntity;
import com.dradenix.weatherprovider.data.ForecastHourList;

import java.util.List;
import java.util.TimeZone;

public class Hour24View extends RelativeLayout {
    private Today24HourView hourView;
    private Day15Hour24HorizontalScrollView scrollView;
    /**
     * True until setScroll sends its statistics event. resetScrollLog sets it back so the next
     * scroll is counted again.
     */
    private boolean scrollLogPending = true;
    private boolean hasWeatherData = false;

    public Hour24View(Context context) {
        super(context);
        initView(context);
    }

    public Hour24View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_24_hour, this, true);
        hourView = view.findViewById(R.id.hour_24_view);
        scrollView = view.findViewById(R.id.hsw_hour_24_forecast);
        scrollView.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View dragView, DragEvent event) {
                // Returning false means this listener takes no part in the drag; it only records
                // the event when a drag ends.
                if(event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    Logger.debug("syf", "24");
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.SLIDE_24HOURS_SCROLLVIEW);
                }
                return false;
            }
        });

        HourViewListener viewListener = new HourViewListener();

        // Each scroll offset of the container is forwarded so the hourly view can follow it.
        scrollView.setOnScrollListener(new Day15Hour24HorizontalScrollView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                hourView.onScrollChanged(l, t, oldl, oldt);
            }

            @Override
            public void showYAxis(boolean show) {
                if (!hasWeatherData) {
                }
            }
        });

        hourView.setViewListener(viewListener);
    }

    /**
     * Clears the scroll view's left margin and reapplies the layout params so the change takes
     * effect.
     */
    public void changeYAxis(boolean show) {
        LayoutParams layoutParams = (LayoutParams) scrollView.getLayoutParams();
        layoutParams.leftMargin = 0;
        scrollView.setLayoutParams(layoutParams);
    }

    public void resetScrollLog() {
        scrollLogPending = true;
    }

    public void setForecastData(ForecastHourList forecasts, long startTime, long endTime, TimeZone tz) {
        hasWeatherData = false;
        changeYAxis(false);
        hourView.setForecastData(forecasts, startTime, endTime, tz);
    }

    /**
     * Returns 0 when there is no scroll view.
     */
    public int getHorizontalScrollX() {
        if (scrollView == null) {
            return 0;
        }
        return scrollView.getScrollX();
    }

    /**
     * Scrolls by a relative distance, truncated to whole pixels. Only the first call after a reset
     * sends the statistics event.
     */
    public void setScroll(float distance) {
        if (scrollLogPending) {
            scrollLogPending = false;
            Logger.debug("syf", "24");
            StatisticsManager.getInstance().onEvent(EVENT_TAG.SLIDE_24HOURS_SCROLLVIEW);
        }
        scrollView.scrollBy((int) distance, 0);
    }

    public void setWeatherData(List<AqiDetailEntity.ResultBean.TrendHourBean> poseidonHour) {
        hasWeatherData = true;
        changeYAxis(true);
        hourView.setWeatherData(poseidonHour);
    }

    private class HourViewListener implements Today24HourView.ViewListener {
        @Override
        public void onTempRange(String range, String temp) {
            if (!hasWeatherData) {
            }
        }

        @Override
        public void onScrolled(float left, float top) {
            // The hourly view asks for an absolute position, and smoothScrollTo animates the
            // container there.
            if (scrollView != null) {
                scrollView.smoothScrollTo((int) left, (int) top);
            }
        }

        @Override
        public void onLayoutChanged(float left, float top) {
            if (!hasWeatherData) {
            }
        }

        @Override
        public void tempAnimation(boolean isAnimation) {
            if (!hasWeatherData) {
            }
        }
    }
}
