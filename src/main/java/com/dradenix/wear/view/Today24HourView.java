/*
 * Draws a scrollable 24-hour chart on a Canvas in one of two modes. Forecast mode shows a
 * temperature curve, wind-speed bars, weather icons and sunrise/sunset markers. Trend mode plots
 * hourly values from AqiDetailEntity trend-hour records, squeezed into 0..300, over graded grid
 * lines. setForecastData or setWeatherData turns the input into WearDataItem points and hands them
 * to setDataPoints, which fixes the value range and x scale. onDraw first runs drawLine, which
 * fills mPositions and curvePoints, then the mode's label and icon passes that read those lists.
 * Scrolling maps the scroll x to mCurrentSelectPosition, and scrollToCurrent reports the current
 * hour's offset to the ViewListener.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.wear.R;
import com.dradenix.wear.domain.AqiDetailEntity;
import com.dradenix.wear.domain.WearDataItem;
import com.dradenix.wear.util.WeatherResourceHelper;
import com.dradenix.weatherprovider.data.ForecastHourList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 时间轴24小时天气
 */
public class Today24HourView extends View {

    /**
     * Log tag passed to every Logger call in this view.
     */
    private static final String TAG = "Today24HourView";

    /**
     * Application context taken in initView; getStringById and loadWindIconScale read resources
     * through it.
     */
    private Context mContext;

    /**
     * Hour-label and day-text paint, 20dp white; drawLabel sets its alpha per label and
     * drawDayInfo puts it back to 255 after dimmed text.
     */
    private Paint mTextPaint;
    /**
     * Paint for the selected value text and the wind speed text, 26dp white.
     */
    private Paint mValuePaint;
    /**
     * Stroke paint for the curve; setLineGradient replaces its shader on resize, and drawLine
     * replaces it again on every trend-mode draw.
     */
    private Paint mLinePaint;
    /**
     * Grid paint whose alpha drawGridLines changes per line and restores to 255 at the end.
     */
    private Paint mGridPaint;
    /**
     * Fill paint for the dots at sampled data points and at the last point.
     */
    private Paint mDotPaint;
    /**
     * Fill paint for wind bars; drawWindBar sets its alpha to 128 for the highlighted bar and 26
     * for the others before each draw.
     */
    private Paint mBgPaint;

    /**
     * Set on the canvas in each onDraw to turn on anti-aliasing and bitmap filtering.
     */
    private PaintFlagsDrawFilter mPFD;

    /**
     * Mode switch: true after setWeatherData gets a non-empty list, false after setForecastData;
     * onDraw, onSizeChanged and computeRecipeValue branch on it.
     */
    private boolean isTrend;

    /**
     * view宽度
     */
    private int viewWidth = 0;
    /**
     * view高度
     */
    private int viewHeight = 0;

    /** 风向icon的size */
    private int windSize = 0;

    /**
     * Value range of the curve: forecast mode takes the min and max converted temperatures, trend
     * mode fixes 0 and 300. drawLine maps mMaxValue to mChartTop.
     */
    private float mMinValue = 0;
    private float mMaxValue = 1;
    /**
     * Wind speed range in the current unit, set only in forecast mode; computeYValue turns it into
     * mYScaleAqi.
     */
    private double maxWindSpeed = 1.0;
    private double minWindSpeed = 0.0;

    /**
     * 所有数据点
     */
    private Vector<WearDataItem> dataPoints;
    /**
     * 数据点个数
     */
    private int mXPointCount = 0;

    /**
     * Curve built by drawLine from quadratic segments; mPathMeasure samples it after each build.
     */
    private Path curvePath;
    /**
     * Scratch path reused for every grid line.
     */
    private Path mGridPath;

    /**
     * x坐标缩放值
     */
    private float mXScale;
    /**
     * y坐标缩放值
     */
    private float mYScale;
    /**
     * Pixels per wind-speed unit for bar heights, set so the whole speed range spans
     * mVerticalPadding minus mAqiRangePaddingBottom.
     */
    private double mYScaleAqi;

    /**
     * 绘制坐标的左偏移量
     */
    private float mOffset;

    /**
     * Y of the highest curve value, 60dp from initView.
     */
    private float mChartTop;
    /**
     * Y of the lowest curve value in forecast mode: view height minus the bottom strip and
     * mChartPaddingBottom.
     */
    private float mChartBottom;
    /**
     * Chart baseline at view height minus the bottom strip; wind bars grow up from here and the
     * bottom grid line sits here.
     */
    private float mBottomY;
    /**
     * Space between mChartBottom and mBottomY: 50dp from initView, 0 at the start of
     * setWeatherData, then 20dp from updateChartLayout.
     */
    private float mChartPaddingBottom;
    /**
     * Height of the strip below mBottomY in which hour labels are centered.
     */
    private float mBottomSlogenHeight;
    /**
     * With mAqiRangePaddingBottom this bounds the bar heights: the slowest wind gets
     * mAqiRangePaddingBottom, the fastest mVerticalPadding.
     */
    private float mVerticalPadding;
    private float mAqiRangePaddingBottom;

    /**
     * Width of each wind bar; also one column slot in mMinWidth and half of it in mOffset.
     */
    private float mColumnWidth;
    /**
     * Horizontal padding used in mOffset, mXScale and mScrollRange; 2dp from initView, 10dp once
     * setWeatherData runs with data.
     */
    private float mTopPadding;

    /**
     * Base spacing unit (3dp) for placing wind info above bars and icon bands above the curve.
     */
    private float gap;
    /**
     * Extra 5dp kept between the curve and the bottom of an icon band.
     */
    private float iconCurveGap;

    /**
     * 温度上下标显示和时间显示的高度
     */
    private float mSignTextYPoint1;
    /**
     * Offset from a vertical center line to the baseline of mValuePaint text, so text drawn at
     * center plus this value is visually centered.
     */
    private float mSignTextYPoint2;
    /**
     * 28dp; drawDayInfo averages it with mSignTextYPoint1 to place day text.
     */
    private float mLabelBaseLine;
    /**
     * Width of the wider of two sample labels; reserved as left label space in mOffset and halved
     * as the edge margin in computeLabelPosition.
     */
    private float mSignSpace;

    /**
     * 绘制控件的宽度 最小的时候
     */
    private float mMinWidth;
    /**
     * Preferred height reported by onMeasure (165dp).
     */
    private float mRecipeHeight;

    /**
     * Dot radius.
     */
    private float mPointSize;
    /**
     * 相邻数据点的x间距
     */
    private float mPointGap;
    /**
     * Index of the point under the scroll position; set by computeSelectedPosition and read by
     * drawSections and drawSelected.
     */
    private int mCurrentSelectPosition;

    /**
     * Screen width, subtracted from the view width to get mScrollRange.
     */
    private float mScreenWidth;
    /**
     * X of the first and last curve points, set by drawLine; the selected x is clamped between
     * them.
     */
    private float mLeftPadding;
    private float mRightPadding;
    /**
     * Scroll distance over which the selection travels from mLeftPadding to mRightPadding.
     */
    private float mScrollRange;
    /**
     * Scroll position mapped into curve coordinates, measured from mLeftPadding.
     */
    private float mScrollOffset;

    /**
     * 趋势模式下折线的渐变颜色
     */
    private int[] CHART_GRADIENT_COLORS;
    /**
     * Two-color curve gradient for forecast mode, applied on resize with evenly spread stops.
     */
    private int[] CHART_GRADIENT_COLORS_ANIM;
    /**
     * Stops for CHART_GRADIENT_COLORS; since trend mode puts 0 at mBottomY and 300 at mChartTop, a
     * stop f marks the value 300*f, e.g. 0.5 marks 150.
     */
    private float[] CHART_GRADIENT_POSITION;

    /**
     * Points taken on the drawn curve nearest each data x, ending with the last point;
     * scrollToCurrent reads them by data index.
     */
    private ArrayList<PointF> curvePoints;
    /**
     * Exact position of each data point from drawLine; labels, bars and icon heights read it by
     * index.
     */
    private ArrayList<PointF> mPositions;
    /**
     * Reused to measure and sample curvePath after each draw.
     */
    private PathMeasure mPathMeasure;
    /**
     * Reused bar rectangle.
     */
    private RectF maxRect;

    /**
     * Wind icon chosen by the last getWindDirectionBitmap call; drawWindInfo draws nothing while
     * it is null.
     */
    private Drawable windIcon;

    /** 选中天气icon区域的宽度 */
    private int selectedIconAreaWidth;
    /** 天气icon距曲线的高度偏移 */
    private int iconHeightOffset;

    /**
     * Speed unit symbol appended to the wind speed text; read in setForecastData.
     */
    private String mDefUnitStr;
    /**
     * Texts drawSelected shows instead of a temperature for sunrise (915) and sunset (916) items.
     */
    private String mSunriseStr;
    private String mSunsetStr;
    /**
     * Direction text of the last getWindDirectionBitmap call; a repeat of it while windIcon is set
     * returns without reloading.
     */
    private String lastWindDirection;

    /**
     * Scratch calendars for compareWithNowValue, reset on every call.
     */
    private Calendar calendarNow;
    private Calendar calendarPoint;

    /**
     * Reused destination rectangle for icon bitmaps.
     */
    private Rect iconDstRect;

    /**
     * Zone applied to both date formats and to calendarCurrent.
     */
    private TimeZone mTimeZone;
    /**
     * Month-and-day format for drawDayInfo.
     */
    private SimpleDateFormat mTimeFormat;
    /**
     * Short date format for midnight labels other than tomorrow's.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Calendar in mTimeZone; setForecastData uses it for todayTime and drawDayInfo resets it on
     * each call.
     */
    private Calendar calendarCurrent;
    /**
     * Scratch date for drawDayInfo.
     */
    private Date tempDate;

    /**
     * Direction drawables cached by angle.
     */
    private SparseArray<Drawable> windIconArray;
    /**
     * Wind bitmaps cached by resource id, for the no-wind, rotate and default direction icons.
     */
    private SparseArray<Bitmap> windBitmap;
    /**
     * 缓存天气bitmap
     */
    private SparseArray<Bitmap> weatherBitmap;

    /**
     * Receives layout, scroll and range callbacks; every call site checks it for null.
     */
    private ViewListener viewListener;
    /**
     * 今天0点的时间
     */
    private long todayTime;
    /**
     * 3dp inset inside an icon band.
     */
    private float iconMargin = WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 3);
    /**
     * Set from select and endTime in setForecastData; isDaytime, matchesDate and the sunrise item
     * read them.
     */
    private Date mStartDate;
    private Date mEndDate;

    /**
     * Delegates down to the three-argument constructor, where initView does all setup.
     */
    public Today24HourView(Context context) {
        this(context, null);
    }

    /**
     * Vertical gradient from y0 to y1 that mirrors outside that span; a null position array
     * spreads the colors evenly.
     */
    private void setLineGradient(float y0, float y1, int[] colors, float[] position) {
        Shader mShader = new LinearGradient(0, y0, 0, y1, colors, position, Shader.TileMode.MIRROR);
        mLinePaint.setShader(mShader);
    }

    public void setWeatherData(List<AqiDetailEntity.ResultBean.TrendHourBean> trendHour) {

        // The zone is chosen before the empty check, so even a null or empty list updates both
        // formats and calendarCurrent.
        Weather mWeather = WeatherProvider.getInstance().getWeather(new ProcessPrefer().getCurrentCityId());
        if (mWeather != null && mWeather.mDetail != null) {
            mTimeZone = mWeather.mDetail.getTimeZone();
        } else {
            mTimeZone = TimeZone.getDefault();
        }

        mTimeFormat.setTimeZone(mTimeZone);
        mDateFormat.setTimeZone(mTimeZone);
        calendarCurrent = Calendar.getInstance(mTimeZone, getContext().getResources().getConfiguration().locale);

        if (trendHour == null || trendHour.isEmpty()) {
            return;
        }

        // Trend mode is set before layout changes so later resizes pick the trend gradient.
        isTrend = true;

        mTopPadding = WeatherResourceHelper.dpToPixels(getContext(), 10);
        mChartPaddingBottom = 0;
        mChartBottom = viewHeight - mBottomSlogenHeight;
        Vector<WearDataItem> mDataPoints = new Vector<>();

        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:00", getContext().getResources().getConfiguration().locale);
        Date tempDate = new Date();
        for (int i = 0; i < trendHour.size(); i++) {

            AqiDetailEntity.ResultBean.TrendHourBean mData = trendHour.get(i);
            // Each record becomes a point at x equal to its index and y equal to its scaled value;
            // colour_level is kept in category.
            WearDataItem point = new WearDataItem(i, scaleValue(mData.value));
            tempDate.setTime(mData.time);
            point.title = hourFormat.format(tempDate);
            point.timestamp = mData.time;
            point.category = mData.colour_level;
            mDataPoints.add(point);
        }

        // Layout is updated and the listener told before setDataPoints recomputes ranges and
        // scales.
        updateChartLayout();

        setDataPoints(mDataPoints);

    }

    /**
     * Squeezes values into 0..300 for the fixed trend range: 0..200 unchanged, 200..300 halved,
     * above 300 quartered from 250. E.g. 250 gives 225, 400 gives 275, 1000 gives 425 and is
     * capped at 300; negatives become 0.
     */
    private float scaleValue(int value) {
        if (value < 0) {
            value = 0;
        }

        float maxValue = value;

        if (value < 0 || value > 200) {
            if (value > 200 && value <= 300) { // 从200到300映射压缩一半
                maxValue = 200 + (value - 200) / 2.0f;
            } else { // 从300以上映射压缩到1/4
                maxValue = 250 + (value - 300) / 4.0f;
            }
        }
        return maxValue > 300 ? 300 : maxValue;
    }

    /**
     * Sets the trend bottom padding to 20dp and passes mChartTop and the bottom strip height to
     * the listener.
     */
    private void updateChartLayout() {
        mChartPaddingBottom = WeatherResourceHelper.dpToPixels(getContext(), 20);
        if (viewListener != null) {
            viewListener.onLayoutChanged(mChartTop, mBottomSlogenHeight);
        }
    }

    /**
     * 绘制趋势模式下的时间标签
     *
     * @param mCanvas
     */
    private void drawDataLabel(Canvas mCanvas) {
        mGridPath.reset();
        mGridPath.moveTo(0, mBottomY);
        mGridPath.lineTo(viewWidth, mBottomY);
        // For each point: the "now" text on the current hour, day text on the first point and each
        // 00:00 point, and the hour title otherwise, dimmed when compareWithNowValue is positive
        // (past).
        for (int i = 0; i < mXPointCount; i++) {
            WearDataItem dataPoint = dataPoints.get(i);
            PointF mDrawPoint = mPositions.get(i);

            int lastDate = compareWithNowValue(dataPoint.timestamp, false);
            if (lastDate == 0) {
                drawLabel(mCanvas, mDrawPoint.x, getResources().getString(R.string.now), false);
            }
            if (i == 0 || "00:00".equals(dataPoint.title)) {
                drawDayInfo(mCanvas, mDrawPoint.x, dataPoint.timestamp);
            }
            if (lastDate < 0) {
                drawLabel(mCanvas, mDrawPoint.x, dataPoint.title, false);
            } else if (lastDate > 0) {
                drawLabel(mCanvas, mDrawPoint.x, dataPoint.title, true);
            }
        }
    }

    /**
     * Seven horizontal lines from mBottomY up to mChartTop, a sixth of the height apart; only the
     * bottom one is opaque. E.g. mBottomY 362 and mChartTop 60 give a step of about 50.3.
     */
    private void drawGridLines(Canvas mCanvas) {
        float curY = mBottomY;
        float mGridHeight = (curY - mChartTop) / 6.0F;

        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                mGridPaint.setAlpha(255);
            } else {

                mGridPaint.setAlpha(128);
            }
            mGridPath.reset();
            mGridPath.moveTo(0, curY);
            mGridPath.lineTo(viewWidth, curY);
            mCanvas.drawPath(mGridPath, mGridPaint);

            curY -= mGridHeight;
        }
        mGridPaint.setAlpha(255);
    }

    /**
     * Forecast pass over every point: label, wind bar and, where the weather category changes, an
     * icon on the curve. It reads mPositions, so it must run after drawLine in the same frame.
     */
    private void drawSections(Canvas mCanvas) {
        if (mXPointCount <= 0) {
            return;
        }
        mGridPath.reset();
        mGridPath.moveTo(0, mBottomY);
        mGridPath.lineTo(viewWidth, mBottomY);

        PointF nowDrawPoint = null;
        WearDataItem nowPoint = null;
        boolean alreadyDraw = false;
        // Starting at -1 makes the first point draw its icon unless its category is itself -1 or
        // the selection rule hides it.
        int lastCategory = -1;
        for (int i = 0; i < mXPointCount; i++) {
            WearDataItem dataPoint = dataPoints.get(i);

            PointF mDrawPoint = mPositions.get(i);
            // Points marked enabled in setForecastData compare by exact time, the rest by hour.
            int lastDate = compareWithNowValue(dataPoint.timestamp, dataPoint.enabled);
            if (lastDate == 0) {

                drawLabel(mCanvas, mDrawPoint.x, getResources().getString(R.string.now), false);

                nowPoint = dataPoint;
                nowDrawPoint = mDrawPoint;

            }

            // The selected point's bar is drawn highlighted with wind info, and alreadyDraw
            // records it.
            if (mXPointCount > 0 && i == mCurrentSelectPosition) {
                drawWindBar(mCanvas, mDrawPoint, dataPoint, true, i);
                alreadyDraw = true;
            }

            String timeTitle = dataPoint.title;
            // A 00:00 title becomes the tomorrow text when its timestamp is exactly todayTime plus
            // 24 hours, otherwise its short date.
            if ("00:00".equals(timeTitle)) {
                if (dataPoint.timestamp == todayTime + 24 * 60 * 60 * 1000L) {
                    timeTitle = getResources().getString(R.string.tomorrow);
                } else {
                    timeTitle = mDateFormat.format(dataPoint.timestamp);
                }
            }

            // A current-hour point falls in neither branch; its bar is drawn after the loop.
            if (lastDate < 0) {
                drawLabel(mCanvas, mDrawPoint.x, timeTitle, false);
                drawWindBar(mCanvas, mDrawPoint, dataPoint, false, i);
            } else if (lastDate > 0) {
                drawLabel(mCanvas, mDrawPoint.x, timeTitle, true);
                drawWindBar(mCanvas, mDrawPoint, dataPoint, false, i);
            }

            int type = dataPoint.category;
            // Icons are left out at the selected index and the one before it, where drawSelected
            // places its own icon.
            if (lastCategory != type || i == mXPointCount - 1) { // 天气类型变化或最后一个点时绘制天气icon
                int selected = mCurrentSelectPosition;
                if (i != selected && i != selected - 1) {
                    drawIcon(mCanvas, mDrawPoint.x, type, dataPoint.timestamp);
                }
                lastCategory = dataPoint.category;
            }
        }

        // The current-hour bar is drawn last, on top of the others; it carries wind info only if
        // no index matched mCurrentSelectPosition.
        if (nowDrawPoint != null) {
            drawWindBar(mCanvas, nowDrawPoint, nowPoint, !alreadyDraw, 0);
        }

    }

    /**
     * Lays out the points and strokes the curve, refilling mPositions and curvePoints, which
     * labels, icons, selection and scrollToCurrent read; onDraw therefore calls it first.
     */
    private void drawLine(Canvas mCanvas) {

        if (mXPointCount <= 0) {
            return;
        }

        if (isTrend) {
            // In trend mode the 0..300 range spans mBottomY to mChartTop, and the gradient is
            // rebuilt over the same span so each color marks a fixed value.
            mYScale = (mBottomY - mChartTop) / (mMaxValue - mMinValue);
            Shader mShader = new LinearGradient(0, mBottomY, 0, mChartTop, CHART_GRADIENT_COLORS,
                    CHART_GRADIENT_POSITION, Shader.TileMode.MIRROR);
            mLinePaint.setShader(mShader);
        }

        float[] samplePoint = {0, 0};
        curvePath.reset();

        if (mXPointCount > 0) {
            curvePoints.clear();
            mPositions.clear();
        }

        float lastX = 0;
        float lastY = 0;
        float midX = 0;

        for (int i = 0; i < mXPointCount; i++) {
            WearDataItem dataPoint = dataPoints.get(i);
            // E.g. mOffset 100, mXScale 70, x 3 gives drawX 310; mChartTop 60, mMaxValue 30, y 20,
            // mYScale 10 gives drawY 160.
            float drawX = mOffset + (dataPoint.x * mXScale);
            float drawY = (mChartTop + ((mMaxValue - dataPoint.y) * mYScale));

            if (i == 0) {
                curvePath.moveTo(drawX, drawY); // 起始点
                mLeftPadding = drawX;
            } else {
                if (i == 1) {
                    // computeSelectedPosition uses this gap as the step per index; that holds
                    // because every point's x is its list index, so points are evenly spaced.
                    mPointGap = drawX - lastX;
                }
                midX = (drawX + lastX) / 2;
                float midY = (drawY + lastY) / 2;
                // Each segment uses the previous point as control and ends at the midpoint, so the
                // curve runs through midpoints, bends toward data points and joins without
                // corners.
                curvePath.quadTo(lastX, lastY, midX, midY);
            }
            mPositions.add(new PointF(drawX, drawY));
            lastX = drawX;
            lastY = drawY;
        }

        if (mXPointCount > 0) {
            // The last half segment is a straight line to the final point; mRightPadding records
            // where the curve ends.
            if (lastX > midX) {
                curvePath.lineTo(lastX, lastY);
                mRightPadding = lastX;
            } else {
                mRightPadding = midX;

            }

            mCanvas.drawPath(curvePath, mLinePaint);
            mCanvas.drawCircle(lastX, lastY, mPointSize, mDotPaint);

            // 测量当前曲线的长度
            mPathMeasure.setPath(curvePath, false);
            // 计算曲线总长度
            float curveLength = mPathMeasure.getLength();
            // 沿曲线前进的单位长度
            float step = curveLength / 720;
            // 720 steps along the curve; a sample within half a step of the next data x stands for
            // that point. E.g. a 1440 px curve steps 2 px with a 1 px tolerance.
            float halfStep = step / 2;

            // 沿曲线取与各数据点x坐标对应的点
            float nextStartX = mPositions.get(0).x;
            // 当前曲线的坐标点位于第几个
            int index = 1;
            // The walk records points 0 through count-2 in order, then stops; the last point is
            // appended after the loop. A single point gives length 0 and skips the loop.
            for (float distance = 0; distance < curveLength; distance += step) {
                mPathMeasure.getPosTan(distance, samplePoint, null);
                if (Math.abs(samplePoint[0] - nextStartX) < halfStep) {
                    mCanvas.drawCircle(samplePoint[0], samplePoint[1], mPointSize, mDotPaint);
                    curvePoints.add(new PointF(samplePoint[0], samplePoint[1]));
                    nextStartX = mPositions.get(index++).x;
                    if (index == mXPointCount) {
                        break;
                    }
                }
            }
            curvePoints.add(new PointF(lastX, lastY));
        }

    }

    /**
     * Draws half-alpha date text above the hour label: the point's own date if it is before
     * tomorrow's midnight, otherwise tomorrow's date.
     */
    private void drawDayInfo(Canvas mCanvas, float drawX, long timestamp) {
        calendarCurrent.setTimeInMillis(System.currentTimeMillis());
        calendarCurrent.set(Calendar.HOUR_OF_DAY, 0);
        calendarCurrent.set(Calendar.MINUTE, 0);
        calendarCurrent.set(Calendar.MILLISECOND, 0);
        // Adding 1 to DAY_OF_YEAR relies on the calendar's default leniency to roll into the next
        // year.
        calendarCurrent.set(Calendar.DAY_OF_YEAR, calendarCurrent.get(Calendar.DAY_OF_YEAR) + 1);
        if (timestamp < calendarCurrent.getTimeInMillis()) {
            tempDate.setTime(timestamp);
        } else {
            tempDate.setTime(calendarCurrent.getTimeInMillis());
        }
        String dayStr = mTimeFormat.format(tempDate);
        mTextPaint.setAlpha(128);
        mCanvas.drawText(dayStr, drawX - mTextPaint.measureText(dayStr) / 2, (mLabelBaseLine + mSignTextYPoint1) / 2, mTextPaint);
        mTextPaint.setAlpha(255);
    }

    /**
     * Draws the wind icon and speed text beside the selected column. x comes from the clamped
     * scroll offset, so the info follows scrolling instead of jumping between bars. The icon
     * bottom sits 2 gaps above the bar top, and the text is centered between the bar top and 4
     * gaps plus an icon height above it.
     */
    private void drawWindInfo(Canvas mCanvas, float drawX, float drawY, String speedText, String windDirection, int i) {
        getWindDirectionBitmap(windDirection);
        if (null != windIcon) {
            float selectedX = clamp(mLeftPadding, mRightPadding, mScrollOffset + mLeftPadding);
            float drawWindY = drawY - 4 * gap - windSize;
            float drawWindX = selectedX - mColumnWidth / 2;
            windIcon.setBounds((int) drawWindX, (int) (gap * 2 + drawWindY), (int) drawWindX + windSize, (int) (gap * 2 + drawWindY) + windSize);
            windIcon.draw(mCanvas);
            float textX = drawWindX + windSize + gap;
            float textY = (drawY + drawWindY) / 2 + mSignTextYPoint2;
            mCanvas.drawText(speedText + mDefUnitStr, textX, textY, mValuePaint);
        }

    }

    /**
     * Draws the selected point's value and icon at the scroll-derived x, at the curve height
     * interpolated there.
     */
    private void drawSelected(Canvas mCanvas) {

        if (dataPoints == null || dataPoints.isEmpty()) {
            return;
        }

        if (mCurrentSelectPosition >= dataPoints.size()) {
            return;
        }

        float drawX = clamp(mLeftPadding, mRightPadding, mScrollOffset + mLeftPadding);

        //计算应该在什么高度
        float curveY = interpolateY(mPositions, drawX);
        // Band from iconHeightOffset plus 2 gaps above the curve down to gap plus iconCurveGap
        // above it; e.g. a ww0 width of 40 gives an area of 80 and an offset of 40.
        float bandTop = curveY - iconHeightOffset - gap * 2;
        float bandBottom = curveY - gap - iconCurveGap;
        WearDataItem dataPoint = dataPoints.get(mCurrentSelectPosition);
        String valueText = Math.round(dataPoint.y) + "º";
        int type = dataPoint.category;
        if (type == 916) {
            valueText = mSunsetStr;
        } else if (type == 915) {
            valueText = mSunriseStr;
        }

        // The value text ends at drawX and the icon starts there.
        mCanvas.drawText(valueText, drawX - mValuePaint.measureText(valueText), (bandTop + bandBottom) / 2 + mSignTextYPoint2, mValuePaint);
        Bitmap icon = getIconBitmap(dataPoint.category, dataPoint.timestamp);
        if (null == icon || icon.isRecycled()) {
            return;
        }
        float iconHeight = icon.getHeight();
        // Icon width scaled to the band height minus two insets of iconMargin - 1.
        float itemw = icon.getWidth() * ((bandBottom - (iconMargin - 1) - (iconMargin - 1 + bandTop)) / iconHeight);
        float spaceX = selectedIconAreaWidth / 2 + drawX - drawX;
        // Centers the icon in half the icon area: e.g. spaceX 40 and itemw 30 give 5 px each side;
        // a wider icon gets no margin and is squeezed to fit.
        float mSpace = itemw > spaceX ? 0 : (int) ((spaceX - itemw) / 2);

        iconDstRect.set((int) (drawX + mSpace), (int) (bandTop + iconMargin - 1), (int) (drawX + selectedIconAreaWidth / 2 - mSpace), (int) (bandBottom - (iconMargin - 1)));
        mCanvas.drawBitmap(icon, null, iconDstRect, null);
    }

    /**
     * Draws text centered under drawX in the bottom strip; isPast halves its alpha.
     */
    private void drawLabel(Canvas mCanvas, float drawX, String mContent, boolean isPast) {

        float textWidth = mTextPaint.measureText(mContent);
        PointF point = computeLabelPosition(drawX, viewHeight, textWidth, mSignTextYPoint1);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setAlpha(alphaFor(isPast));
        mCanvas.drawText(mContent, point.x, point.y, mTextPaint);

    }

    private int alphaFor(boolean option) {
        return option ? 128 : 255;
    }

    /**
     * Limits value to [min, max], e.g. clamp(10, 50, 60) gives 50 and clamp(10, 50, 5) gives 10.
     */
    private float clamp(float min, float max, float value) {

        if (value < min) {
            return min;
        }

        return value > max ? max : value;
    }

    /**
     * 目的是计算文字所在的位置
     *
     * @param startX
     * @param height
     * @param width
     * @param baseline
     * @return
     */
    private PointF computeLabelPosition(float startX, float height, float width, float baseline) {
        // Non-positive x, width or baseline puts the label at the left margin with y 0. Otherwise
        // y is the middle of the bottom strip plus the centering offset (e.g. height 400, strip 38
        // gives 381 plus offset), and x is the text start centered on startX, kept half of
        // mSignSpace from each edge.
        float minX = mSignSpace / 2;
        float maxX = viewWidth - mSignSpace / 2;
        if (startX <= 0 || width <= 0 || baseline <= 0) {
            return new PointF(minX, 0);
        }

        float newY = (height + height - mBottomSlogenHeight) / 2 + baseline;
        float newX = clamp(minX, maxX, startX - width / 2);
        return new PointF(newX, newY);
    }

    /**
     * Reads a string through the application context.
     */
    private String getStringById(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * Draws a weather icon centered on drawX above the curve height at that x; nothing is drawn if
     * the bitmap is missing or recycled.
     */
    private void drawIcon(Canvas mCanvas, float drawX, int type, long timestamp) {

        Bitmap icon = getIconBitmap(type, timestamp);
        if (null == icon || icon.isRecycled()) {
            return;
        }

        //计算应该在什么高度
        float curveY = interpolateY(mPositions, drawX);
        // Icon band: it starts an icon height plus 2 gap above the curve and ends gap +
        // iconCurveGap above it. After the two iconMargin insets, the drawn height is the icon
        // height minus 8dp (3dp + 5dp + 3dp + 3dp - 6dp), and the width is scaled by the same ratio.
        float bandTop = curveY - icon.getHeight() - gap * 2;
        float bandBottom = curveY - gap - iconCurveGap;

        // The ratio makes the icon fill the band after both iconMargin insets; itemW is half the
        // scaled width so the rectangle is centered on drawX. E.g. a 48x48 icon in a 40 px band
        // with 3 px margins gives ratio 34/48 and itemW 17.
        float ratio = (bandBottom - bandTop - (iconMargin * 2)) / icon.getHeight();
        float itemW = icon.getWidth() * ratio / 2;

        iconDstRect.set((int) (drawX - itemW), (int) (bandTop + iconMargin), (int) (drawX + itemW), (int) (bandBottom - iconMargin));
        mCanvas.drawBitmap(icon, null, iconDstRect, null);
    }

    /**
     * 绘制风速柱
     *
     * @param mCanvas
     */
    private void drawWindBar(Canvas mCanvas, PointF mDrawPoint, WearDataItem mPoint, boolean showWindInfo, int i) {

        // Height is (speed - min) * mYScaleAqi + mAqiRangePaddingBottom; e.g. speeds 2..10 over 16
        // px give 2 px per unit, so speed 6 is 8 + 8 = 16 px tall with an 8 px bottom padding.
        float barHeight = (float) ((mPoint.windSpeedInUnit - minWindSpeed) * mYScaleAqi + mAqiRangePaddingBottom);
        float rectLeft = mDrawPoint.x - mColumnWidth / 2;
        float rectTop = mBottomY - barHeight;
        float rectRight = mDrawPoint.x + mColumnWidth / 2;
        // The rectangle runs 50 px below mBottomY and is clipped at mBottomY, so only its top
        // corners show rounded.
        float rectBottom = 50 + mBottomY;

        maxRect.set(rectLeft, rectTop, rectRight, rectBottom);

        // The highlighted bar draws its wind info before the bar itself.
        if (showWindInfo) {
            mBgPaint.setAlpha(128);
            drawWindInfo(mCanvas, rectLeft, rectTop, mPoint.summary, mPoint.subtitle, i);
        } else {
            mBgPaint.setAlpha(26);
        }
        mCanvas.save();
        mCanvas.clipRect(rectLeft, rectTop, rectRight, mBottomY);
        mCanvas.drawRoundRect(maxRect, 7, 7, mBgPaint);
        mCanvas.restore();
    }

    /**
     * Maps an angle in 45-degree steps to its drawable; any other value, 0 included, gets the
     * default direction icon. Failures are logged and give null.
     */
    private Drawable loadWindIconScale(int windDirection) {
        Drawable drawable = null;
        try {
            if (mContext != null) {
                int resId;
                switch (windDirection) {
                    case 45:
                        resId = R.drawable.main_wind_direction_45;
                        break;
                    case 90:
                        resId = R.drawable.main_wind_direction_90;
                        break;
                    case 135:
                        resId = R.drawable.main_wind_direction_135;
                        break;
                    case 180:
                        resId = R.drawable.main_wind_direction_180;
                        break;
                    case 225:
                        resId = R.drawable.main_wind_direction_225;
                        break;
                    case 270:
                        resId = R.drawable.main_wind_direction_270;
                        break;
                    case 315:
                        resId = R.drawable.main_wind_direction_315;
                        break;
                    default:
                        resId = R.drawable.main_wind_direction;
                        break;
                }
                drawable = mContext.getResources().getDrawable(resId);
            }
        } catch (Throwable e) {
            Logger.d(TAG, e);
        }

        return drawable;
    }

    //目的是根据x轴坐标来求出y轴的坐标
    public static float interpolateY(ArrayList<PointF> points, float x) {
        // Finds the pair of points around x and eases between their y values with a cubic whose
        // control values are y0, y0, y1, y1, so the slope is flat at both ends. x outside the list
        // takes the nearer end's y; null or empty lists and exceptions give 0. E.g. y0 100, y1
        // 200: t 0.5 gives 150, t 0.25 gives 115.625.
        try {
            if (points != null && points.size() > 0) {
                if (x < points.get(0).x) {
                    return points.get(0).y;
                }
                if (x > points.get(points.size() - 1).x) {
                    return points.get(points.size() - 1).y;
                }
                int i = 0;
                while (i < points.size() - 1) {
                    float x0 = points.get(i).x;
                    float y0 = points.get(i).y;
                    float x1 = points.get(i + 1).x;
                    float y1 = points.get(i + 1).y;
                    if ((x <= x1) && (x >= x0)) {
                        if (y1 == y0) {
                            return y0;
                        }
                        float t = (x - x0) / (x1 - x0);
                        float u = 1.0F - t;
                        return (float) (y0 * Math.pow(u, 3.0D) + y0 * 3.0F * t * Math.pow(u, 2.0D)
                                + 3.0F * y1 * u * Math.pow(t, 2.0D) + y1 * Math.pow(t, 3.0D));
                    }
                    i++;
                }
            }
            return 0.0F;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0F;
    }

    /**
     * Decodes the icon for a category and time of day, caching by resource id; a missing, recycled
     * or zero-width cached entry is decoded again. Any throwable, including one from isDaytime
     * before setForecastData sets the dates, is logged and gives null, so callers skip the icon.
     */
    private Bitmap getIconBitmap(int type, long timestamp) {
        Bitmap bitmap = null;
        try {
            int resId = getIconResId(type, isDaytime(timestamp));
            bitmap = weatherBitmap.get(resId);
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0) {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
                weatherBitmap.put(resId, bitmap);
            }
        } catch (Throwable e) {
            Logger.d(TAG, e);
        }
        return bitmap;
    }

    /**
     * 915 and 916 are the sunrise and sunset items built in setForecastData; other categories go
     * to WeatherResourceHelper with the day flag.
     */
    private static int getIconResId(int type, boolean isDaytime) {
        if (type == 915) {
            return R.drawable.sunrise;
        }
        if (type == 916) {
            return R.drawable.sunset;
        }
        return WeatherResourceHelper.getWeatherIcon(type, isDaytime);
    }

    /**
     * Picks windIcon from the direction text: empty, trend_wind_breeze or trend_wind_nofixd text
     * gives the no-wind icon, trend_wind_rotate the rotate icon, a parsed non-zero angle a cached
     * per-angle drawable, and angle 0 the default direction bitmap. windSize takes 7/8 of a
     * freshly decoded bitmap's height and falls back to the default icon width if still not
     * positive.
     */
    public void getWindDirectionBitmap(String mWindDirection) {

        if (!TextUtils.isEmpty(lastWindDirection) && lastWindDirection.equals(mWindDirection) && null != windIcon) {
            return;
        }
        lastWindDirection = mWindDirection;

        int windId = R.drawable.main_icon_wind_no;
        boolean useDirectionIcon = false;
        int windAngle = 0;
        if (!getStringById(R.string.trend_wind_breeze).equals(mWindDirection) && !getStringById(R.string.trend_wind_nofixd).equals(mWindDirection)) {
            if (getStringById(R.string.trend_wind_rotate).equals(mWindDirection)) {
                windId = R.drawable.main_icon_wind_rotate;
            } else if (!TextUtils.isEmpty(mWindDirection)) {
                windAngle = parseWindDirection(mWindDirection);
                if (windAngle != 0) {
                    useDirectionIcon = true;
                }
                windId = R.drawable.main_wind_direction;
            }
        }

        Drawable drawable;
        if (useDirectionIcon) {
            drawable = windIconArray.get(windAngle);
            if (null == drawable) {
                drawable = loadWindIconScale(windAngle);
                windIconArray.put(windAngle, drawable);
            }
        } else {
            Bitmap icon = windBitmap.get(windId);
            if (null == icon || icon.isRecycled() || icon.getHeight() <= 0) {
                icon = BitmapFactory.decodeResource(getResources(), windId);
                windSize = icon.getHeight() * 7 / 8;
                windBitmap.put(windId, icon);
            }
            // A new BitmapDrawable wraps the cached bitmap on each change of direction text.
            drawable = new BitmapDrawable(getResources(), icon);
        }

        if (windSize <= 0) {
            windSize = BitmapFactory.decodeResource(getResources(), R.drawable.main_wind_direction).getWidth();
        }
        windIcon = drawable;
    }

    /**
     * 解析风向
     *
     * @return
     */
    public int parseWindDirection(String value) {
        // Matches the text against eight direction strings, giving 0 to 315 in 45-degree steps;
        // trend_wind_1, unknown and empty text all give 0.
        int returnValue = 0;
        if (!TextUtils.isEmpty(value)) {
            if (getStringById(R.string.trend_wind_1).equals(value)) {
                returnValue = 0;
            } else if (getStringById(R.string.trend_wind_2).equals(value)) {
                returnValue = 45;
            } else if (getStringById(R.string.trend_wind_3).equals(value)) {
                returnValue = 90;
            } else if (getStringById(R.string.trend_wind_4).equals(value)) {
                returnValue = 135;
            } else if (getStringById(R.string.trend_wind_5).equals(value)) {
                returnValue = 180;
            } else if (getStringById(R.string.trend_wind_6).equals(value)) {
                returnValue = 225;
            } else if (getStringById(R.string.trend_wind_7).equals(value)) {
                returnValue = 270;
            } else if (getStringById(R.string.trend_wind_8).equals(value)) {
                returnValue = 315;
            }
        }
        return returnValue;
    }

    /**
     * Creates paints, measures text and sets dp-based layout constants; runs from the
     * three-argument constructor before any data arrives.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mContext = context.getApplicationContext();
        mPFD = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(WeatherResourceHelper.dpToPixels(context, 20));
        mTextPaint.setColor(0xffffffff);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextSize(WeatherResourceHelper.dpToPixels(context, 26));
        mValuePaint.setColor(0xffffffff);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Half the text height minus the descent, e.g. ascent -20 and descent 5 give 12.5 - 5 =
        // 7.5.
        mSignTextYPoint1 = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        mLabelBaseLine = WeatherResourceHelper.dpToPixels(context, 28);
        Paint.FontMetrics fontMetrics2 = mValuePaint.getFontMetrics();
        mSignTextYPoint2 = (fontMetrics2.descent - fontMetrics2.ascent) / 2 - fontMetrics2.descent;

        mBottomSlogenHeight = WeatherResourceHelper.dpToPixels(context, 38);

        mSignSpace = Math.max(mTextPaint.measureText("888°"), mTextPaint.measureText("88:88"));
        mMaxValue = 1;
        mMinValue = 0;

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAlpha(200);
        int aqiLineStrokeWidth = WeatherResourceHelper.dpToPixels(context, 1);
        // Stroke width is at least 2 px on low-density screens.
        mLinePaint.setStrokeWidth(aqiLineStrokeWidth < 2 ? 2 : aqiLineStrokeWidth);

        mTopPadding = WeatherResourceHelper.dpToPixels(context, 2);

        curvePath = new Path();
        curvePath.setFillType(Path.FillType.WINDING);
        mPathMeasure = new PathMeasure(curvePath, false); // 测量路径

        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(0xffffffff);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(0);

        mGridPath = new Path();

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(0xffffffff);
        mDotPaint.setStyle(Paint.Style.FILL);

        mPointSize = WeatherResourceHelper.dpToPixels(context, 4);
        mChartTop = WeatherResourceHelper.dpToPixels(context, 60);

        mChartPaddingBottom = WeatherResourceHelper.dpToPixels(context, 50);
        mVerticalPadding = WeatherResourceHelper.dpToPixels(context, 24);
        mAqiRangePaddingBottom = WeatherResourceHelper.dpToPixels(context, 8);

        mColumnWidth = WeatherResourceHelper.dpToPixels(context, 64);

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(0xffffffff);
        mBgPaint.setAlpha(76);
        mBgPaint.setStyle(Paint.Style.FILL);
        maxRect = new RectF();

        gap = WeatherResourceHelper.dpToPixels(context, 3);
        try {
            windIcon = getResources().getDrawable(R.drawable.main_wind_direction);
        } catch (Throwable e) {
            Logger.d(TAG, e);
        }
        iconDstRect = new Rect();
        iconCurveGap = WeatherResourceHelper.dpToPixels(context, 5);

        windIconArray = new SparseArray<>(9);
        windBitmap = new SparseArray<>(4);
        weatherBitmap = new SparseArray<>();

        // The selected icon area is twice the ww0 width; e.g. width 40 gives 80 and
        // iconHeightOffset (77 / 2) + 2 = 40.
        selectedIconAreaWidth = BitmapFactory.decodeResource(getResources(), R.drawable.ww0).getWidth() * 2;
        iconHeightOffset = (selectedIconAreaWidth - 3) / 2 + 2;

        calendarNow = Calendar.getInstance();
        calendarPoint = Calendar.getInstance();
        mScreenWidth = DeviceTool.getScreenWidth();
        mMinWidth = mColumnWidth + WeatherResourceHelper.dpToPixels(context, 1);
        // 26 column slots of mColumnWidth plus 1dp, plus padding and label space; onMeasure asks
        // for it and onDraw falls back to it. At 1 px per dp that is 1690 + 4 + mSignSpace + 11.
        mMinWidth = mMinWidth * 26 + mTopPadding * 2 + mSignSpace + WeatherResourceHelper.dpToPixels(context, 10) + (WeatherResourceHelper.dpToPixels(context, 1));
        mRecipeHeight = WeatherResourceHelper.dpToPixels(context, 165);

        mTimeFormat = new SimpleDateFormat("M月d日", getContext().getResources().getConfiguration().locale);
        mDateFormat = new SimpleDateFormat("M.d", getContext().getResources().getConfiguration().locale);
        tempDate = new Date();

        CHART_GRADIENT_COLORS = new int[]{0xFF45E27D, 0xFFEEC51E, 0xFFFA9D00, 0xFFEF6D57, 0xFF8670F1, 0xFFA44B7E};
        CHART_GRADIENT_POSITION = new float[]{0.0f, 0.16f, 0.33f, 0.5f, 0.66f, 0.83f};

        CHART_GRADIENT_COLORS_ANIM = new int[]{0xFF88DAFD, 0xFFFECD2F};

    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 4);
        initView(context, attrs, defStyle);
    }

    /**
     * True when timestamp is at or before mEndDate or at or after mStartDate plus 24 hours; both
     * dates come from setForecastData.
     */
    private boolean isDaytime(long timestamp) {
        return timestamp <= mEndDate.getTime() || timestamp >= mStartDate.getTime() + 24 * 60L * 60 * 1000;
    }

    /**
     * 以当前的时间为基准 0:now 负数比当前时间晚  正数比当前时间早
     *
     * @param cmpTimemillis point time
     * @return
     */
    private int compareWithNowValue(long cmpTimemillis, boolean exactTime) {

        // Past minute 55 the current time counts as the next hour, e.g. 14:57 compares equal to a
        // 15:00 point; at hour 23 the default lenient calendar rolls into the next day.
        calendarNow.setTimeInMillis(System.currentTimeMillis());
        calendarPoint.setTimeInMillis(cmpTimemillis);

        if (calendarNow.get(Calendar.MINUTE) > 55) { // 大于55分钟视为下一个小时
            calendarNow.set(Calendar.HOUR_OF_DAY, calendarNow.get(Calendar.HOUR_OF_DAY) + 1);
        }

        // With exactTime false, both times are cut to the hour, so any point in the current hour
        // compares as 0. With true, only an exact match compares as 0.
        if (!exactTime) {
            calendarNow.set(Calendar.MINUTE, 0);
            calendarNow.set(Calendar.SECOND, 0);
            calendarNow.set(Calendar.MILLISECOND, 0);

            calendarPoint.set(Calendar.MINUTE, 0);
            calendarPoint.set(Calendar.SECOND, 0);
            calendarPoint.set(Calendar.MILLISECOND, 0);
        }

        // Callers use only the sign.
        int ret = calendarNow.compareTo(calendarPoint);

        return ret;
    }

    /**
     * Compares the formatted text of the timestamp and of the start or end date; with the HH:00
     * format any timestamp in the same hour of day matches, whatever its date. It overwrites
     * tempDate, which the caller reuses.
     */
    private boolean matchesDate(boolean isStart, long timestamp, Date tempDate, SimpleDateFormat cmpDateFormat) {
        if (tempDate == null || cmpDateFormat == null) {
            return false;
        }
        tempDate.setTime(timestamp);
        String cmpDateStr = cmpDateFormat.format(tempDate);
        String otherDateStr = cmpDateFormat.format(isStart ? mStartDate : mEndDate);
        return cmpDateStr.equals(otherDateStr);
    }

    /**
     * Forecast entry point: one point per hour, plus a sunrise item after the hour sharing
     * select's hour and a sunset item after the hour sharing endTime's hour.
     */
    public void setForecastData(ForecastHourList forecastHourList, long select, long endTime, TimeZone timeZone) {
        isTrend = false;
        List<ForecastHourList.ForecastHour> mData = null;
        if (forecastHourList != null) {
            mData = forecastHourList.mForecastHour;
        }

        mTimeZone = timeZone;
        mTimeFormat.setTimeZone(mTimeZone);
        mDateFormat.setTimeZone(mTimeZone);
        calendarCurrent = Calendar.getInstance(mTimeZone, getContext().getResources().getConfiguration().locale);
        calendarCurrent.set(Calendar.HOUR_OF_DAY, 0);
        calendarCurrent.set(Calendar.MINUTE, 0);
        calendarCurrent.set(Calendar.SECOND, 0);
        calendarCurrent.set(Calendar.MILLISECOND, 0);
        // Midnight today in the given zone; drawSections compares 00:00 points with it plus 24
        // hours.
        todayTime = calendarCurrent.getTimeInMillis();

        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:00", getContext().getResources().getConfiguration().locale);
        SimpleDateFormat hourMinFormat = new SimpleDateFormat("HH:mm", getContext().getResources().getConfiguration().locale);
        hourFormat.setTimeZone(mTimeZone);
        hourMinFormat.setTimeZone(mTimeZone);

        mStartDate = new Date(select);
        mEndDate = new Date(endTime);
        mDefUnitStr = UNIT_SPEED.getSymbolByCurrentUnitSpeed();
        mSunriseStr = getResources().getString(R.string.sunrise);
        mSunsetStr = getResources().getString(R.string.sunset);

        Vector<WearDataItem> mDataPoints = new Vector<WearDataItem>();
        Date timeDate = new Date();

        if (mData != null && !mData.isEmpty()) {
            // deltaDays counts inserted items so x = i + deltaDays stays equal to the list index;
            // e.g. a sunrise after hour 5 gets x 6 and hour 6 moves to x 7.
            int deltaDays = 0;

            for (int i = 0; i < mData.size(); i++) {
                ForecastHourList.ForecastHour subData = mData.get(i);
                WearDataItem pointLeft = new WearDataItem(i + deltaDays, subData.mTemperature);
                timeDate.setTime(subData.mPredictTime);
                String time = hourFormat.format(timeDate);
                pointLeft.category = subData.mIcon;
                pointLeft.title = time;
                pointLeft.timestamp = subData.mPredictTime;
                pointLeft.subtitle = subData.mWindDir;
                pointLeft.summary = subData.mWindLevel;
                // Stores mWindSpeed divided by 3.6; computeRecipeValue converts it into the
                // current speed unit.
                pointLeft.windSpeed = subData.mWindSpeed / 3.6f;
                pointLeft.enabled = false;
                mDataPoints.add(pointLeft);
                // 处理日出日落
                if (matchesDate(true, subData.mPredictTime, timeDate, hourFormat)) {
                    deltaDays++;
                    WearDataItem sunriseItem = new WearDataItem(i + deltaDays, subData.mTemperature);
                    // Sunrise title is select's HH:mm; its timestamp is select plus one day.
                    timeDate.setTime(select);
                    String sunriseTime = hourMinFormat.format(timeDate);
                    sunriseItem.category = 915;
                    sunriseItem.title = sunriseTime;
                    sunriseItem.timestamp = select + 24 * 60 * 60 * 1000L;
                    sunriseItem.subtitle = subData.mWindDir;
                    sunriseItem.summary = subData.mWindLevel;
                    sunriseItem.windSpeed = subData.mWindSpeed / 3.6f;
                    // The hour point before an inserted item switches to exact-time comparison.
                    pointLeft.enabled = true;
                    mDataPoints.add(sunriseItem);
                }

                if (matchesDate(false, subData.mPredictTime, timeDate, hourFormat)) {
                    deltaDays++;
                    WearDataItem sunsetItem = new WearDataItem(i + deltaDays, subData.mTemperature);
                    timeDate.setTime(endTime);
                    String sunsetTime = hourMinFormat.format(timeDate);
                    sunsetItem.category = 916;
                    sunsetItem.title = sunsetTime;
                    sunsetItem.timestamp = endTime;
                    sunsetItem.subtitle = subData.mWindDir;
                    sunsetItem.summary = subData.mWindLevel;
                    sunsetItem.windSpeed = subData.mWindSpeed / 3.6f;
                    pointLeft.enabled = true;
                    mDataPoints.add(sunsetItem);
                }

            }
        }

        setDataPoints(mDataPoints);
    }

    /**
     * mOffset leaves room for labels, padding and half a column; mXScale spreads the remaining
     * width across the points. E.g. width 2000, mSignSpace 60, padding 2, column 64 give offset 94
     * and scale 1904 / 26 ≈ 73.2.
     */
    private void initViewData() {
        mOffset = mSignSpace + mTopPadding + mColumnWidth / 2;
        mXScale = (viewWidth - (mTopPadding + mOffset)) / mXPointCount;
    }

    /**
     * Sets the value range; in forecast mode it converts each point to current units and collects
     * temperature and speed ranges. It then rescales via computeYValue and, in forecast mode,
     * reports the rounded range to the listener.
     */
    private void computeRecipeValue() {

        double minSpeed = Float.MAX_VALUE;
        double maxSpeed = Float.MIN_VALUE;
        float mTmpMin;
        float mTmpMax;
        if (!isTrend) {

            mTmpMin = Float.MAX_VALUE;
            mTmpMax = -Float.MAX_VALUE;

            for (int i = 0; i < mXPointCount; i++) {
                WearDataItem dataPoint = dataPoints.get(i);
                float temperature = dataPoint.y;
                // Rewrites summary, windSpeedInUnit and y of each point in place. summary and
                // windSpeedInUnit take the wind speed in the current speed unit, and y takes the
                // temperature in the current temperature unit.
                dataPoint.summary = UNIT_SPEED.getValueStringByCurrentUnitSpeed(dataPoint.windSpeed, false);
                dataPoint.windSpeedInUnit = UNIT_SPEED.getValueByCurrentUnitSpeed(dataPoint.windSpeed);

                try {
                    temperature = Float.parseFloat(UNIT_TEMP.getValueStringByCurrentUnitTemp(dataPoint.y, false));
                } catch (Exception e) {
                    Logger.d(TAG, e);
                }
                // y is overwritten in place, so a vector passed again starts from already
                // converted values; on a parse failure y keeps its prior value.
                dataPoint.y = temperature;
                double speed = dataPoint.windSpeedInUnit;
                if (speed < minSpeed) {
                    minSpeed = speed;
                }

                if (speed > maxSpeed) {
                    maxSpeed = speed;
                }

                if (temperature < mTmpMin) {
                    mTmpMin = temperature;
                }

                if (temperature > mTmpMax) {
                    mTmpMax = temperature;
                }

            }

        } else {
            // Fixed 0..300 matches the cap in scaleValue.
            mTmpMax = 300;
            mTmpMin = 0;
        }
        mMaxValue = mTmpMax;
        mMinValue = mTmpMin;
        if (!isTrend) {
            minWindSpeed = minSpeed;
            maxWindSpeed = maxSpeed;
        }

        computeYValue();
        if (viewListener != null && (!isTrend)) {
            viewListener.onTempRange(Math.round(mMaxValue) + "º", Math.round(mMinValue) + "º");
        }
    }

    /**
     * A zero range is replaced by 1 to avoid dividing by zero. E.g. a 250 px chart with
     * temperatures 10..35 gives 10 px per degree.
     */
    private void computeYValue() {

        float valueY = mMaxValue - mMinValue;
        float chartHeight = (mChartBottom - mChartTop);
        mYScale = chartHeight / (valueY == 0 ? 1 : valueY);

        double speedRange = maxWindSpeed - minWindSpeed;
        mYScaleAqi = (mVerticalPadding - mAqiRangePaddingBottom) / (speedRange == 0 ? 1 : speedRange);

    }

    /**
     * Maps scroll x onto the curve width and rounds to the nearest index: e.g. mScrollRange 1000,
     * scroll 250, width 2000 give offset 500, and with mPointGap 100 index (500 + 50) / 100 = 5.
     * Out-of-range indexes leave the selection unchanged but still update mScrollOffset.
     */
    private boolean computeSelectedPosition(float scrollX) {
        mScrollOffset = Math.abs(scrollX) / mScrollRange * (mRightPadding - mLeftPadding);
        int index = (int) ((mScrollOffset + mPointGap / 2) / mPointGap);
        if (index >= 0 && index < mXPointCount) {
            mCurrentSelectPosition = index;
            return true;
        }
        return false;
    }

    /**
     * Reselects the point under the new scroll x and redraws.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        computeSelectedPosition(l);
        invalidate();
    }

    /**
     * Recomputes vertical layout from the new size, e.g. height 400, strip 38, padding 50 give
     * mChartBottom 312 and mBottomY 362. It then sets the mode's gradient, x layout and scroll
     * range, redraws and reports the current hour's scroll offset.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        mChartBottom = h - mBottomSlogenHeight - mChartPaddingBottom;
        mBottomY = h - mBottomSlogenHeight;
        computeYValue();
        if (!isTrend) {
            setLineGradient(mChartBottom, mChartTop, CHART_GRADIENT_COLORS_ANIM, null);
        } else {
            setLineGradient(mBottomY, mChartTop, CHART_GRADIENT_COLORS, CHART_GRADIENT_POSITION);
        }
        initViewData();
        mScrollRange = viewWidth - mScreenWidth - mTopPadding;
        invalidate();
        scrollToCurrent();
    }

    /**
     * Re-runs the size logic if the size differs from the cached one, treats a width under 10 as
     * mMinWidth, then draws the curve before the mode's labels and icons, which read positions
     * drawLine sets.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(mPFD);
        int newViewWidth = getWidth();
        int newViewHeight = getHeight();
        if (newViewWidth != viewWidth || newViewHeight != viewHeight) {
            Logger.i(TAG, "onDraw but viewWidth/viewHeight changed oldViewWidth:" + viewWidth + " oldViewHeight:" + viewHeight
                    + " newViewWidth:" + newViewWidth + " newViewHeight:" + newViewHeight);
            onSizeChanged(newViewWidth, newViewHeight, newViewWidth, newViewHeight);
        }
        if (newViewWidth < 10 && mMinWidth > newViewWidth) {
            // 宽度小于10视为异常,按最小宽度处理
            newViewWidth = (int) mMinWidth;
            Logger.i(TAG, "onDraw but viewWidth < 10 oldViewWidth:" + viewWidth + " newViewWidth:" + newViewWidth + " mMinWidth:" + mMinWidth);
            onSizeChanged(newViewWidth, newViewHeight, newViewWidth, newViewHeight);
        }
        mGridPaint.setStyle(Paint.Style.STROKE);

        mLinePaint.setStyle(Paint.Style.STROKE);
        drawLine(canvas);
        if (!isTrend) {
            drawSections(canvas);
            drawSelected(canvas);
        } else {
            drawGridLines(canvas);
            drawDataLabel(canvas);
        }
    }

    /**
     * 设置数据点
     *
     * @param mDataPoints
     */
    public void setDataPoints(Vector<WearDataItem> mDataPoints) {
        // The vector is kept as given, not copied. Null counts as zero points, and fresh position
        // lists are made only for a non-empty vector.
        this.dataPoints = mDataPoints;
        if (mDataPoints == null) {
            mXPointCount = 0;
        } else {
            mXPointCount = mDataPoints.size();
        }
        if (mXPointCount > 0) {
            curvePoints = new ArrayList<PointF>(mXPointCount);
            mPositions = new ArrayList<PointF>(mXPointCount);
        }

        computeRecipeValue();
        initViewData();
        invalidate();
        // Posted to a later message-loop turn because curvePoints stays empty until drawLine has
        // run on the new data, and scrollToCurrent returns early on an empty list.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToCurrent();
            }
        });
    }

    /**
     * Asks for mMinWidth by mRecipeHeight, adjusted by resolveSize to the parent's measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                heightMeasureSpec);
        int measureWidth = (int) mMinWidth;
        int measureHeight = (int) mRecipeHeight;
        measureWidth = View.resolveSize(measureWidth, widthMeasureSpec);
        measureHeight = View.resolveSize(measureHeight, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Callbacks from this view: chart top and strip height after updateChartLayout, scroll offset
     * of the current hour, and the rounded temperature range.
     */
    public interface ViewListener {
        public void onLayoutChanged(float bottom, float cp);

        public void tempAnimation(boolean b);

        public void onScrolled(float scrollX, float scrollY);

        public void onTempRange(String max, String min);
    }

    /**
     * 通知监听滑动到当前时间点
     */
    public void scrollToCurrent() {
        // Finds the first point that compares equal to now. If none does, the index equals the
        // point count and the last curve point is used when curvePoints has exactly that many
        // entries. The reported x is measured from mLeftPadding.
        if (mXPointCount <= 0 || curvePoints == null || curvePoints.isEmpty()) {
            return;
        }
        int currentTimePoint;
        for (currentTimePoint = 0; currentTimePoint < mXPointCount; currentTimePoint++) {
            WearDataItem point = dataPoints.get(currentTimePoint);
            if (compareWithNowValue(point.timestamp, point.enabled) == 0) {
                break;
            }
        }
        PointF scrollPf = null;
        if (curvePoints != null && currentTimePoint < curvePoints.size()) {
            scrollPf = curvePoints.get(currentTimePoint);
        } else if (curvePoints != null && currentTimePoint == curvePoints.size()) {
            scrollPf = curvePoints.get(curvePoints.size() - 1);
        }
        if (viewListener != null && scrollPf != null) {
            viewListener.onScrolled(scrollPf.x - mLeftPadding, 0);
        }
    }

}
