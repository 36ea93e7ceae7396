/*
 * Draws two smoothed temperature curves, one for daily highs and one for daily lows, across a
 * fixed pixel width, with a dot and a temperature label over each day. setData turns the forecast
 * days into ChartPoints and takes the first day at or after local midnight as today. It then
 * computes the shared vertical scale and the day spacing, and builds gradient shaders that dim the
 * part of each line before today. onDraw calls drawCurve once per curve. setWidth must be called
 * before setData, because the horizontal step comes from that width; onSizeChanged supplies the
 * height used for the vertical scale.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.units.LanguageManager;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.wear.R;
import com.dradenix.wear.domain.ChartPoint;
import com.dradenix.wear.util.WeatherResourceHelper;
import com.dradenix.weatherprovider.data.ForecastDayList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class Forecast15DaysCurveView extends View {

    private int height;
    private int width;
    /**
     * drawCurve reads each ChartPoint's x as the day slot and its y as the temperature that sets
     * the height; index holds the converted whole-number temperature shown in labels.
     */
    private Vector<ChartPoint> highForecasts = new Vector<ChartPoint>();
    private Vector<ChartPoint> lowForecasts = new Vector<ChartPoint>();
    private Paint gridPaint;


    private float xOffset;

    private int leftPadding;

    private float xStep;
    /**
     * These bound the vertical scale. setData resets them to 1 and 0, then recomputes them from
     * the highs and lows.
     */
    private float maxValue = 1;
    private float minValue = 0;
    private float viewHeight;

    private float bottomMargin;
    private float yScale;
    private float topMargin;
    private float dotRadius;
    private Context context;
    private DisplayMetrics displayMetrics;
    private Resources resources;

    private Paint dotPaint;

    /**
     * Number of days plotted. When it is zero, drawCurve has nothing to do.
     */
    private int pointCount;
    /**
     * Index of the first day whose predicted date is at or after today's midnight; days before it
     * are drawn dimmed. If no day qualifies, it keeps its previous value, which starts at 0.
     */
    private int todayIndex;

    /**
     * drawCurve rebuilds the path for each curve, and pathMeasure walks it to find where the
     * smoothed line passes over each day's x position.
     */
    private Path path;
    private PathMeasure pathMeasure;
    /**
     * Spots sampled on each curve at the day positions, refilled on every draw.
     */
    private ArrayList<Point> highCurvePoints;
    private ArrayList<Point> lowCurvePoints;
    /**
     * Pixel x of each day for the curve being drawn. The first loop of drawCurve fills it and the
     * sampling walk reads it.
     */
    private ArrayList<Float> xPositions;
    private ArrayList<Point> highPoints;
    private ArrayList<Point> lowPoints;

    private LinearGradient highGradient;
    private LinearGradient lowGradient;
    private Paint lowPaint;
    private Paint highPaint;
    private Paint labelPaint;


    public Forecast15DaysCurveView(Context context) {
        this(context, null);
    }


    /**
     * initView (resources and paints) runs in this constructor, and onDraw and setData both rely
     * on what it creates.
     */
    public Forecast15DaysCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DeviceTool.init();
        leftPadding = 0;
        setWillNotDraw(false);
        initView();
    }

    /**
     * Builds the smoothed path for one curve, strokes it, then walks along it to place a dot and
     * label over each day. Each data point acts as a quadratic control point and the line runs
     * through the midpoints between neighbours, so it does not pass through the raw points; dots
     * are therefore placed by sampling the path rather than at the computed y values.
     */
    private void drawCurve(Canvas canvas, Vector<ChartPoint> forecasts, ArrayList<Point> curvePoints, boolean isHigh) {
        float prevX = 0, midX=0;
        float prevY = 0;
        float x;
        float y = 0;
        ChartPoint lastPoint = null;
        float[] point = new float[]{0,0};
        path.reset();
        // The path is split into 2540 equal steps. A spot counts as over a day when its x is
        // within half a step length of that day's x.
        int precisePointCount = 1270 * 2;
        for (int i = 0; i < pointCount; i++) {
            ChartPoint forecast = forecasts.get(i);
            x = forecast.x * xStep + xOffset;
            // Higher temperatures sit nearer the top: maxValue maps to topMargin and minValue to
            // viewHeight minus bottomMargin. Example: topMargin 30, yScale 12 and maxValue 30 put
            // a 25 degree day at y = 30 + 5 * 12 = 90.
            y = topMargin
                    + (maxValue - forecast.y) * yScale;
            if (i == 0) {
                xPositions.clear();
                // Only the colour from the last iteration is in effect when dots are drawn,
                // because every drawDot call comes after this loop; with two or more days that is
                // the second colour resource.
                setDotColor(isHigh, true);
                path.moveTo(x, y);
            } else {
                setDotColor(isHigh, false);
                // Example: previous point (15, 90) and current point (45, 150) give a segment
                // ending at (30, 120) with control point (15, 90).
                midX = (x + prevX) / 2;
                path.quadTo(prevX, prevY, midX, (y + prevY) / 2);
            }
            xPositions.add(x);
            prevX = x;
            prevY = y;
            lastPoint = forecast;
        }
        if (pointCount > 0) {
            // Closes the gap from the last midpoint to the last day's point. With a single day
            // midX stays 0, so this still runs whenever that day's x is positive.
            if (prevX > midX) {
                path.lineTo(prevX, prevY);
            }
            if (isHigh) {
                canvas.drawPath(path, highPaint);
            } else {
                canvas.drawPath(path, lowPaint);
            }
            // The last day is drawn at its raw position at full alpha, since the path ends exactly
            // there.
            drawDot(canvas, prevX, prevY, false);
            if (lastPoint != null) {
                if (isHigh) {
                    // High labels sit three dot radii above the point. Low labels sit seven radii
                    // below, because drawText puts the text baseline at y and the extra room keeps
                    // the text clear of the dot.
                    drawLabel(canvas, prevX, prevY - dotRadius * 3, lastPoint.index + resources.getString(R.string.temp_unit_short), false);
                } else {
                    drawLabel(canvas, prevX, prevY + dotRadius * 7, lastPoint.index + resources.getString(R.string.temp_unit_short), false);
                }
            }
            // Both lists are emptied here so each draw records only the positions of this frame.
            curvePoints.clear();
            if (isHigh) {
                highCurvePoints.clear();
            } else {
                lowCurvePoints.clear();
            }
            pathMeasure.setPath(path, false);
            float pathLength = pathMeasure.getLength();
            float step = pathLength/precisePointCount;
            float threshold = step / 2;
            float position = 0;
            int index = 0;
            // Each curve refills the pointCount entries read here. They hold the same x values for
            // each curve because x comes from the day position.
            float xPos = xPositions.get(index);
            // walk along the curve and mark the spots that sit over each day's x position
            while (position < pathLength) {
                pathMeasure.getPosTan(position, point, null);
                if (Math.abs(point[0] - xPos) < threshold) {
                    // Days before today get half alpha on both dot and label; today and later days
                    // are opaque.
                    if (index < todayIndex) {
                        drawDot(canvas, point[0], point[1], true);
                        if (isHigh){
                            drawLabel(canvas, point[0], point[1] - dotRadius * 3, forecasts.get(index).index + resources.getString(R.string.temp_unit_short), true);
                        }else {
                            drawLabel(canvas, point[0], point[1] + dotRadius * 7, forecasts.get(index).index + resources.getString(R.string.temp_unit_short), true);
                        }
                    } else {
                        drawDot(canvas, point[0], point[1], false);
                        if (isHigh){
                            drawLabel(canvas, point[0], point[1] - dotRadius * 3, forecasts.get(index).index + resources.getString(R.string.temp_unit_short), false);
                        }else {
                            drawLabel(canvas, point[0], point[1] + dotRadius * 7, forecasts.get(index).index + resources.getString(R.string.temp_unit_short), false);
                        }
                    }
                    // Each matched spot is recorded twice, in the per-curve hit list and in the
                    // caller's curvePoints.
                    addHitPoint(isHigh, point[0], point[1]);
                    curvePoints.add(new Point(point[0], point[1]));
                    index++;
                    // Stops once every day has been matched, so xPositions is never read past its
                    // end.
                    if (index == pointCount) {
                        break;
                    }
                    xPos = xPositions.get(index);
                }
                position += step;
            }
            // The last day's raw point is appended after the walk, so curvePoints ends with it
            // even if the walk also matched it.
            curvePoints.add(new Point(prevX, prevY));
        }
    }


    /**
     * setAlpha replaces the alpha of the colour set by setDotColor, so passed days are drawn at
     * 128 of 255.
     */
    private void drawDot(Canvas canvas, float x, float y, boolean hasPass) {
        if (hasPass){
            dotPaint.setAlpha(128);
        }else {
            dotPaint.setAlpha(255);
        }
        canvas.drawCircle(x, y, dotRadius, dotPaint);
    }

    /**
     * Same alpha rule as drawDot, applied to the centred label text.
     */
    private void drawLabel(Canvas canvas, float x, float y, String temp, boolean hasPass) {
        if (hasPass){
            labelPaint.setAlpha(128);
        }else {
            labelPaint.setAlpha(255);
        }
        canvas.drawText(temp, x, y, labelPaint);
    }

    /**
     * Treats the input as Celsius and returns a whole number in the user's unit. The fraction is
     * dropped before converting: 21.7 becomes 21, then 21 * 1.8 + 32 = 69.8, which rounds to 70. A
     * null unit, or any unit other than FAHENHEIT, gives the truncated input.
     */
    private int convertTemp(double temp) {
        UNIT_TEMP tempUnit = LanguageManager.getInstance().getTemperatureUnit();
        if (tempUnit == null) {
            return (int) temp;
        }
        switch (tempUnit) {
        case FAHENHEIT:
            return Math.round((((int)temp) * 1.8f + 32));
        default:
            return (int) temp;
        }
    }

    private void initPaints() {

        highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highPaint.setAntiAlias(true);
        // The line width is 1 dp but never less than 2 pixels.
        int lineWidth = WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 1);
        if (lineWidth < 2) {
            lineWidth = 2;
        }
        highPaint.setStrokeWidth(lineWidth);
        highPaint.setStyle(Paint.Style.STROKE);

        lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowPaint.setAntiAlias(true);
        lowPaint.setStrokeWidth(lineWidth);
        lowPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setAntiAlias(true);
        float dotWidth = WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 2);
        dotPaint.setStrokeWidth(dotWidth);
        dotPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(resources.getColor(R.color.white_20));

        // Labels are centred on the x passed to drawText, so each label sits directly over its
        // dot.
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float dimension = WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 22);
        labelPaint.setTextSize(dimension);
        labelPaint.setColor(resources.getColor(R.color.white));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Loads resources and builds every paint. It runs once from the constructor, before any data
     * arrives.
     */
    private void initView() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        resources = context.getResources();
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        initPaints();
    }

    private void addHitPoint(boolean isHigh, float x, float y) {
        if (isHigh){
            highCurvePoints.add(new Point(x, y));
        }else {
            lowCurvePoints.add(new Point(x, y));
        }
    }

    private void setDotColor(boolean isHigh, boolean hasPass) {
            if (hasPass) {
                dotPaint.setColor(resources.getColor(R.color.color_80f2f2f2));
            } else {
                dotPaint.setColor(resources.getColor(R.color.color_f2f2f2));
            }
    }

    /**
     * Each day gets an equal slot of the view width and is centred in it. width and pointCount are
     * ints, so the step is a whole number: width 450 with 15 days gives xStep 30 and xOffset 15,
     * which puts day 0 at 15 and day 14 at 435. With zero days it returns early and keeps the old
     * step.
     */
    private void computeXStep() {
        if (pointCount==0){
            return;
        }
        xStep = width / pointCount;
        xOffset = xStep / 2 + leftPadding;
    }

    /**
     * Pixels per degree across the area between the margins. Example: viewHeight 300, margins of
     * 30 each and a range of 10 to 30 give 240 / 20 = 12.
     */
    private void computeYScale() {
        yScale = (viewHeight-topMargin-bottomMargin) / (maxValue-minValue);
    }

    /**
     * Scans only the first pointCount entries, so pointCount must be set first. setData passes the
     * highs here and the lows to computeMin, so both curves share one scale.
     */
    private void computeMax(Vector<ChartPoint> forecasts) {
        float max = -Float.MAX_VALUE;
        float pointY;
        for (int i = 0; i < pointCount; i++) {
            pointY = forecasts.get(i).y;
            if (pointY > max) {
                max = pointY;
            }
        }
        maxValue = max;
    }

    private void computeMin(Vector<ChartPoint> forecasts) {
        float min = Float.MAX_VALUE;
        float pointY;
        for (int i = 0; i < pointCount; i++) {
            pointY = forecasts.get(i).y;
            if (pointY < min) {
                min = pointY;
            }
        }
        minValue = min;
    }

    /**
     * Replaces the plotted days, prepares everything onDraw needs, then requests a redraw. A null
     * or empty list sets pointCount to 0 and skips the redraw request, and the previous shaders
     * and today index stay in place.
     */
    public void setData(List<ForecastDayList.ForecastDay> forecasts, TimeZone tz) {
        maxValue = 1;
        minValue=0;
        path = new Path();
        path.setFillType(Path.FillType.WINDING);
        pathMeasure = new PathMeasure(path, false);


        topMargin = WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 30);
        bottomMargin = WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 30);

        dotRadius = WeatherResourceHelper.dpToPixels(AppDelegate.getAppContext(), 4);

        highForecasts.clear();
        lowForecasts.clear();

        // Today's midnight in the given time zone; the first forecast at or after it becomes
        // todayIndex.
        Calendar current = Calendar.getInstance(tz, getResources().getConfiguration().locale);
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        long timeInMillis = current.getTimeInMillis();
        boolean foundToday = false;
        if (forecasts != null && forecasts.size() > 0) {
            int i = 0;
            for (; i < forecasts.size(); i++) {
                ForecastDayList.ForecastDay forecast = forecasts.get(i);
                // index keeps the converted value used for labels; the curve height comes from the
                // ChartPoint values, not from index.
                ChartPoint highPoint = new ChartPoint(i, forecast.mTemperatureHigh);
                highPoint.index = convertTemp(forecast.mTemperatureHigh);

                long predictDate = forecast.mPredictDate;
                ChartPoint lowPoint = new ChartPoint(i, forecast.mTemperatureLow);
                lowPoint.index = convertTemp(forecast.mTemperatureLow);

                if (predictDate>=timeInMillis&&!foundToday){
                    foundToday=true;
                    todayIndex = i;
                }
                highForecasts.add(highPoint);
                lowForecasts.add(lowPoint);
            }
        }

        if (highForecasts.isEmpty()) {
            pointCount = 0;
        } else {
            pointCount = highForecasts.size();

        }
        if (pointCount>0){
            highPoints = new ArrayList<>(pointCount);
            lowPoints = new ArrayList<>(pointCount);
            highCurvePoints = new ArrayList<Point>(16);
            lowCurvePoints = new ArrayList<Point>(16);
            xPositions = new ArrayList<>(pointCount);
            computeMax(highForecasts);
            computeMin(lowForecasts);
            computeYScale();
            computeXStep();
            float startX = xOffset;
            float endX = xOffset + (pointCount-1) * xStep;
            // Fraction of the line that lies before today. With equal spacing this is todayIndex /
            // (pointCount - 1), so 15 days with today at index 1 give 1/14, about 0.07.
            float percent = (todayIndex*xStep+xOffset-startX)/(endX-startX);
            // The stops repeat that fraction, so the colour changes in one hard step:
            // half-transparent before today's x and opaque from it on, in the same hue.
            highGradient = new LinearGradient(xOffset, 0, endX, 0, new int[]{0x80EECB2A,0x80EECB2A,0xFFEECB2A,0xFFEECB2A}, new float[]{0, percent,percent,1},Shader.TileMode.MIRROR);
            lowGradient = new LinearGradient(xOffset, 0, endX, 0, new int[]{0x8086CCDB,0x8086CCDB,0xFF86CCDB,0xFF86CCDB}, new float[]{0, percent,percent,1}, Shader.TileMode.MIRROR);
            highPaint.setShader(highGradient);
            lowPaint.setShader(lowGradient);
            // postInvalidate allows setData to be called off the UI thread.
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There is no path until setData has run, so nothing is drawn before data arrives.
        if (path == null) {
            return;
        }

        highPaint.setStyle(Paint.Style.STROKE);
        lowPaint.setStyle(Paint.Style.STROKE);

        int viewHeight = getHeight();
        // If the height changed without a size callback, onSizeChanged is called directly to
        // recompute yScale. The stored width is passed because only the height is used there.
        if (viewHeight!=height){
            Logger.warn("Forecast15DaysCurveView","onDraw but viewHeight changed  oldViewHeight:"+height +" newViewHeight:"+viewHeight);
            onSizeChanged(width, viewHeight, width, viewHeight);
        }
        drawCurve(canvas, highForecasts, highPoints, true);
        drawCurve(canvas, lowForecasts, lowPoints, false);


    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Requests the width given to setWidth and the last height seen in onSizeChanged. Before
        // those are set both are 0, so only an exact measure spec gives the view any size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Only the height is taken here; the drawing width comes from setWidth.
        height = h;
        viewHeight = h;
        computeYScale();
    }

    /**
     * Must be called before setData, which derives the day spacing from this width. Changing it
     * later has no effect until the next setData.
     */
    public void setWidth(int width){
        this.width = width;
    }

    private class Point {

        public Point(float x, float y) {

        }
    }
}
