/*
 * Draws a watch face that shows the date and time and, when not in ambient mode, a two-column
 * weather panel and a short-term weather banner, fetching weather for a stored or located city.
 * The service builds one WatchFaceEngine per request and logs statistics events when engines are
 * created and when the service is destroyed. Inside the engine, onDraw paints the background and
 * time, then calls refreshWeather. refreshWeather reads cached weather and may start a
 * WeatherUpdater, whose callbacks feed applyWeather or showRefreshFailure. displayState,
 * refreshing and skipNextDraw are shared by drawing, refreshing and tap handling, so those paths
 * depend on the order in which they run.
 */
package com.dradenix.wear.service;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.dradenix.areamanagement.AreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.LocationProvider;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastHelper;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.permission.PermissionUtils;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.R;
import com.dradenix.wear.activity.ComplicationConfigActivity;
import com.dradenix.wear.activity.WeatherMainActivity;
import com.dradenix.wear.activity.WelcomeActivity;
import com.dradenix.wear.util.AqiResources;
import com.dradenix.wear.util.WeatherResourceHelper;
import com.dradenix.weatherprovider.data.Aqi;
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.UpdateCallback;
import com.dradenix.weatherprovider.update.UpdateState;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MJWatchFace extends CanvasWatchFaceService {

    /**
     * One sans-serif typeface is shared by every paint that createPaint builds, across all
     * engines.
     */
    private static final Typeface sansTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    /**
     * refreshWeather, drawShortBanner and drawWeatherPanel check these permissions. A missing one
     * switches the face to its no-permission content and can open the config screen.
     */
    protected String[] requiredPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Lives on the service, so every engine from createEngineInstance reads and writes the same
     * value. It starts at 0. refreshWeather sets it to the first stored area's id, or to -99 when
     * no area is stored and it is still 0.
     */
    protected int cityId = 0;

    public MJWatchFace() {
    }

    @Override
    public Engine onCreateEngine() {
        return createEngineInstance();
    }

    /**
     * Each engine the system asks for comes from here, so each call logs both the ADD and SHOW
     * events and returns a separate engine.
     */
    public WatchFaceEngine createEngineInstance() {
        StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_ADD);
        StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_SHOW);
        return new WatchFaceEngine();
    }

    @Override
    public void onDestroy() {
        // The delete event is logged before super.onDestroy so it is recorded while the service is
        // still running.
        StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_DELETE);
        super.onDestroy();
    }

    /**
     * Draws the face and acts as the UpdateCallback for its own weather requests. WeatherUpdater
     * reports back through onWeatherReady and onUpdateState.
     */
    private class WatchFaceEngine extends CanvasWatchFaceService.Engine implements UpdateCallback {

        /**
         * Rebuilt by updateDateFormat whenever the time zone or locale changes. It is bound to the
         * shared calendar, so formatting follows the calendar's zone.
         */
        SimpleDateFormat dateFormat;
        /**
         * Vertical start of the date line. It is read in onCreate and read again in
         * onApplyWindowInsets.
         */
        float topOffset;
        /**
         * Base layout unit. Every position and size in the draw methods is a multiple of it, so
         * changing the dimension it is read from scales the whole layout.
         */
        float unitSize;
        Calendar calendar = null;
        Date currentDate = null;

        Paint gradientPaint;
        Paint backgroundPaint;
        Paint datePaint;
        Paint timePaint;
        Paint highlightPaint;
        Paint tempPaint;
        Paint loadingPaint;
        Paint bannerPaint;
        Paint colonPaint;
        float colonWidth;
        Paint labelPaint;
        Paint valuePaint;
        Paint smallPaint;
        Paint imagePaint;
        /**
         * Guards register and unregister so that each is called at most once per visibility
         * change. Android throws if a receiver that is not registered gets unregistered.
         */
        boolean receiverRegistered = false;
        /**
         * Starts true and is cleared when the config screen is launched. This limits the launch to
         * once per loss of permissions.
         */
        private boolean permissionGranted = true;

        public static final int STATE_PERMISSION_NODENY = 0;
        public static final int STATE_PERMISSION_DENY = 1;
        public static final int STATE_REFRESHING = 2;
        public static final int STATE_REFRESHED = 3;
        public static final int STATE_REFRESH_FAIL = 4;

        /**
         * drawWeatherPanel sets DENY, REFRESHING and REFRESHED, refreshWeather sets REFRESHING,
         * and showRefreshFailure sets REFRESH_FAIL. onTapCommand reads the value to choose the
         * activity and the event. It stays NODENY until the first panel draw.
         */
        private int displayState = STATE_PERMISSION_NODENY;

        /**
         * True while a WeatherUpdater request is outstanding. onDraw does not start another
         * refresh until applyWeather, onUpdateState or showRefreshFailure clears it.
         */
        private boolean refreshing = false;
        private Weather weather;
        private int screenWidth;
        private int screenHeight;
        boolean lowBitAmbient;
        private ValueAnimator rotationAnimator;
        /**
         * The latest value from rotationAnimator, in degrees from 0 to 360. It is used to rotate
         * the loading icon.
         */
        private float animationAngle;
        private Matrix rotationMatrix = null;
        /**
         * Set by showRefreshFailure so that the next onDraw skips one refreshWeather call instead
         * of retrying straight away. onDraw clears it again.
         */
        private boolean skipNextDraw = false;

        private WatchFaceEngine() {
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            displayState = STATE_PERMISSION_NODENY;
            setWatchFaceStyle(new WatchFaceStyle.Builder(MJWatchFace.this)
                    .setCardPeekMode(0)
                    .setBackgroundVisibility(0)
                    .setAcceptsTapEvents(true)
                    .setShowSystemUiTime(false)
                    .build());
            // This value is read again in onApplyWindowInsets. Text sizes for the paints below are
            // set only there.
            topOffset = getResources().getDimension(R.dimen._40px);

            gradientPaint = new Paint();
            backgroundPaint = new Paint();
            datePaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.white));
            timePaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.white));
            highlightPaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.white));
            tempPaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.white));
            valuePaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.black_32));
            loadingPaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.black_c8));
            smallPaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.black_32));
            // An alpha of 204 out of 255 draws the small text at about 80% opacity.
            smallPaint.setAlpha(204);
            bannerPaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.black_c8));
            imagePaint = new Paint();
            imagePaint.setAntiAlias(true);
            colonPaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.white));
            labelPaint = createPaint(ContextCompat.getColor(getApplicationContext(), R.color.white));

            calendar = Calendar.getInstance();
            currentDate = new Date();
            updateDateFormat();
            rotationMatrix = new Matrix();
            // Each run sweeps from 0 to 360 degrees in 3.6 s. The repeat count is left at its
            // default, so a run ends after one sweep. While weather is null, drawWeatherPanel
            // starts it again whenever it is not running.
            rotationAnimator = ValueAnimator.ofFloat(0, 360);
            rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
            rotationAnimator.setDuration(3600);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            // Every animation frame stores the angle and posts a redraw. This makes onDraw run
            // repeatedly while loading, and each of those draws may call refreshWeather.
            rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animationAngle = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
        }

        /**
         * Stores the result even when it is null, and always clears refreshing so that the next
         * draw can refresh again. The area is saved and a redraw is requested only when the detail
         * exists, and the redraw only outside ambient mode.
         */
        private void applyWeather(Weather weather) {
            this.weather = weather;
            if (weather != null && weather.mDetail != null) {
                saveAreaIfAbsent(weather);
                if (!isInAmbientMode()) {
                    invalidate();
                }
            }
            refreshing = false;
        }

        private boolean isUserGranted() {
            // The fallback value compares two different string literals, so it is false. The full
            // weather screen is therefore opened only after the preference has been stored as
            // true.
            return new DefaultPrefer().getBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, "70015".equals("70017"));
        }

        /**
         * Runs only while no area is stored. With cityId at -99 it saves the current location as a
         * location area. Otherwise it saves the city id with the city name from the weather
         * detail, so weather.mDetail must not be null.
         */
        private void saveAreaIfAbsent(Weather weather) {
            if (AreaManager.getAllAreas(MJWatchFace.this).size() == 0) {
                Logger.debug("syf", "savearea");
                if (cityId == -99) {
                    // If no location is available, nothing is saved, and the check repeats on the
                    // next applyWeather.
                    MJLocation location = LocationProvider.getLocation(MJWatchFace.this, MJLocationSource.MOJI_LOCATION);
                    if (location != null) {
                        saveLocationArea(location, cityId);
                    }
                } else {
                    AreaInfo info = new AreaInfo();
                    info.cityId = cityId;
                    info.cityName = weather.mDetail.mCityName;
                    AreaManager.addArea(MJWatchFace.this, info);
                }
            }
        }

        private boolean isWeatherFresh(Weather weather) {
            // 900000 ms is 15 minutes. The result is true only when the condition exists, the data
            // is under 15 minutes old, and isShortDataMissing is true. Weather that has usable
            // short-term data is therefore never treated as fresh, and refreshWeather requests it
            // again.
            return weather != null && weather.mDetail != null && weather.mDetail.mCondition != null
                    && System.currentTimeMillis() - weather.mLocalUpdatetime < 900000L
                    && isShortDataMissing(weather.mDetail);
        }

        private boolean isShortDataMissing(Detail detail) {
            // Short-term data counts as present only when mHasShort is 1, the data exists, the
            // city is supported, rain is 1 and percent is non-empty. If any of these fails, the
            // method returns true.
            return (detail.mHasShort != 1
                    || detail.mShortData == null
                    || detail.mShortData.isCityNotSupport()
                    || detail.mShortData.rain != 1
                    || detail.mShortData.percent == null
                    || detail.mShortData.percent.size() <= 0);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            if (Log.isLoggable("DigitalWatchFaceService", Log.DEBUG)) {
                Log.d("DigitalWatchFaceService", "onApplyWindowInsets: " + (insets.isRound() ? "round" : "square"));
            }
            super.onApplyWindowInsets(insets);

            Resources resources = MJWatchFace.this.getResources();
            // Text sizes come from dimension resources here rather than in onCreate, so each
            // insets pass sets every paint's size again.
            topOffset = resources.getDimension(R.dimen._40px);
            float bigSize = resources.getDimension(R.dimen._64px);
            float textSize = resources.getDimension(R.dimen._24px);
            unitSize = resources.getDimension(R.dimen._10px);

            datePaint.setTextSize(resources.getDimension(R.dimen._24px));
            datePaint.setAlpha(128);
            timePaint.setTextSize(bigSize);
            highlightPaint.setTextSize(bigSize);
            valuePaint.setTextSize(resources.getDimension(R.dimen._24px));
            smallPaint.setTextSize(resources.getDimension(R.dimen._18px));
            loadingPaint.setTextSize(resources.getDimension(R.dimen._20px));
            tempPaint.setTextSize(bigSize);
            bannerPaint.setTextSize(textSize);
            colonPaint.setTextSize(bigSize);
            labelPaint.setTextSize(resources.getDimension(R.dimen._20px));
            // Width of ":" at the large time size.
            colonWidth = colonPaint.measureText(":");
        }

        private Paint createPaint(int color) {
            return createPaint(color, sansTypeface);
        }

        private Paint createPaint(int color, Typeface typeface) {
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);
            return paint;
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Read from the properties bundle with a default of false. onAmbientModeChanged then
            // turns anti-aliasing off in ambient mode only on low-bit displays.
            lowBitAmbient = properties.getBoolean("low_bit_ambient", false);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            if (Log.isLoggable("DigitalWatchFaceService", Log.DEBUG)) {
                Log.d("DigitalWatchFaceService", "onTimeTick: ambient = " + isInAmbientMode());
            }
            // The redraw also runs refreshWeather through onDraw, so in ambient mode weather
            // refresh is driven by these ticks.
            invalidate();
        }

        private void updateDateFormat() {
            // The pattern gives two-digit month and day with literal 月 and 日, then the full
            // weekday name. Locale.getDefault() is captured here, so a locale change needs this
            // rebuild.
            dateFormat = new SimpleDateFormat("MM月dd日 EEEE", Locale.getDefault());
            dateFormat.setCalendar(calendar);
        }

        private void registerTimeZoneReceiver() {
            if (!receiverRegistered) {
                receiverRegistered = true;
                // The locale action is included because the date format captures the default
                // locale when it is built.
                IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
                filter.addAction(Intent.ACTION_LOCALE_CHANGED);
                MJWatchFace.this.registerReceiver(timeZoneReceiver, filter);
            }
        }

        private void unregisterTimeZoneReceiver() {
            if (receiverRegistered) {
                receiverRegistered = false;
                MJWatchFace.this.unregisterReceiver(timeZoneReceiver);
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if (!inAmbientMode) {
                // The show event is counted each time the face leaves ambient mode, in addition to
                // the one logged at engine creation.
                StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_SHOW);
            }
            if (lowBitAmbient) {
                // Anti-aliasing is on when interactive and off in ambient mode. Paints not listed
                // here, such as gradientPaint and backgroundPaint, keep their settings.
                boolean antiAlias = !inAmbientMode;
                datePaint.setAntiAlias(antiAlias);
                timePaint.setAntiAlias(antiAlias);
                highlightPaint.setAntiAlias(antiAlias);
                valuePaint.setAntiAlias(antiAlias);
                smallPaint.setAntiAlias(antiAlias);
                imagePaint.setAntiAlias(antiAlias);
                tempPaint.setAntiAlias(antiAlias);
                loadingPaint.setAntiAlias(antiAlias);
                bannerPaint.setAntiAlias(antiAlias);
                colonPaint.setAntiAlias(antiAlias);
                labelPaint.setAntiAlias(antiAlias);
            }
            invalidate();
        }

        final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Points the shared calendar at the new default zone before the formatter is
                // rebuilt, so both the date line and the time digits move to it.
                calendar.setTimeZone(TimeZone.getDefault());
                updateDateFormat();
                invalidate();
            }
        };

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Saved so that onTapCommand can compare tap coordinates with the face centre. Both
            // stay 0 until the first draw.
            screenWidth = bounds.width();
            screenHeight = bounds.height();
            drawBackground(canvas, bounds);
            drawTimeText(canvas, bounds);
            // After a failure, the first draw only clears skipNextDraw. The draw after that may
            // call refreshWeather again if nothing else has set refreshing.
            if (!refreshing && !skipNextDraw) {
                refreshWeather();
            } else if (skipNextDraw) {
                skipNextDraw = false;
            }
            // The weather panel and banner are drawn only when isInAmbientMode() is false; otherwise only the
            // background and time appear.
            if (!isInAmbientMode()) {
                drawWeatherPanel(canvas, bounds);
                drawShortBanner(canvas, bounds, weather != null ? weather.mDetail : null);
            }
        }

        private void drawBackground(Canvas canvas, Rect bounds) {
            // The color is chosen on every draw: black in ambient mode, white otherwise. The white
            // only fills the lower half.
            backgroundPaint.setColor(ContextCompat.getColor(getApplicationContext(), isInAmbientMode() ? R.color.black : R.color.white));
            // When isInAmbientMode() is true the whole face is black. Otherwise the upper half gets a vertical
            // gradient and the lower half is white.
            if (isInAmbientMode()) {
                int width = bounds.width();
                int height = bounds.height();
                Rect bgRect = new Rect(0, 0, width, height);
                canvas.drawRect(bgRect, backgroundPaint);
            } else {
                int width = bounds.width();
                // Integer division. For a height of 391, the gradient covers rows 0 to 195 and the
                // white rectangle starts at 195, so the halves meet with no gap.
                int height = bounds.height() / 2;
                Rect bgRect = new Rect(0, 0, width, height);
                // A vertical gradient between two fixed colors from the top to the bottom of the
                // upper half. It is rebuilt on every draw.
                Shader mShader = new LinearGradient(0, 0, 0, height,
                        new int[]{0xFF023363, 0xFF001F39},
                        new float[]{0, 1}, Shader.TileMode.MIRROR);// 一个材质,打造出一个线性梯度沿著一条线。
                gradientPaint.setShader(mShader);

                canvas.drawRect(bgRect, gradientPaint);
                height = bounds.height();
                Rect lowerRect = new Rect(0, bounds.height() / 2, width, height);
                canvas.drawRect(lowerRect, backgroundPaint);
            }
        }

        private void drawTimeText(Canvas canvas, Rect bounds) {
            long now = System.currentTimeMillis();
            // calendar and currentDate are both set to the same instant so that the date line and
            // the time digits agree.
            calendar.setTimeInMillis(now);
            currentDate.setTime(now);
            boolean is24Hour = DateFormat.is24HourFormat(MJWatchFace.this);
            // With topOffset 40 and unitSize 10, the date baseline is 40 + 24 = 64 and the time
            // baseline is 64 + 78 = 142.
            float dateY = (float) (this.topOffset + 2.4 * this.unitSize);
            String date = dateFormat.format(currentDate);
            int width = bounds.width();
            float dateX = (width - datePaint.measureText(date)) / 2;
            canvas.drawText(date, dateX, dateY, datePaint);

            float timeY = (float) (dateY + 7.8 * this.unitSize);
            // In 24-hour mode the hour is zero-padded ("09"). In 12-hour mode it is not: HOUR 0
            // becomes "12" and 13:05 shows as "1:05". Minutes are always two digits.
            String hour = is24Hour ? twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) : String.valueOf(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
            String minute = twoDigits(calendar.get(Calendar.MINUTE));
            String time = hour + ":" + minute;
            float timeX = (width - timePaint.measureText(time)) / 2;
            canvas.drawText(time, timeX, timeY, timePaint);
        }

        /**
         * Draws a pill-shaped banner centred on the face's vertical midpoint, with an optional
         * icon and one line of text. The branches are checked in order: missing permissions,
         * failure with no weather, no detail (loading), missing short-term data, and finally the
         * first clause of the banner text.
         */
        private void drawShortBanner(Canvas canvas, Rect bounds, Detail detail) {
            // Decoded from resources on each call.
            Bitmap shortBg = BitmapFactory.decodeResource(getResources(), R.drawable.face_short_bg);
            float bannerCenterY = bounds.height() / 2;
            String banner;
            int iconRes = 0;
            if (!PermissionUtils.hasPermissions(MJWatchFace.this, requiredPermissions)) {
                banner = getString(R.string.moji);
                iconRes = R.drawable.face_no_short;
                bannerPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black_32));
            } else if (displayState == STATE_REFRESH_FAIL && weather == null) {
                banner = getString(R.string.moji);
                iconRes = R.drawable.face_no_short;
                bannerPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black_32));
            } else if (detail == null) {
                banner = getString(R.string.loading);
                iconRes = R.drawable.face_short_loading;
                bannerPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black_c8));
            } else if (isShortDataMissing(detail)) {
                banner = getString(R.string.moji);
                iconRes = R.drawable.face_no_short;
                bannerPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black_32));
            } else {
                // Only the text before the first full-width comma is kept, so "A，B" shows "A". A
                // null banner shows an empty string.
                banner = detail.mShortData.banner == null ? "" : detail.mShortData.banner.split("，")[0];
                bannerPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black_32));
            }
            float senWidth = bannerPaint.measureText(banner);
            float lineMargin = 4.0f;
            if (iconRes == 0) {
                lineMargin = 0f;
            }
            // The width is the text plus 8 units of padding, plus 4 more units when an icon is
            // shown. With text 100 wide, unitSize 10 and an icon: 100 + 80 + 40 = 220, centred at
            // x = (width − 220) / 2.
            float contentWidth = senWidth + 8.0f * unitSize + lineMargin * unitSize;
            float bannerX = (bounds.width() - contentWidth) / 2;
            float topMargin = (float) (3.2 * unitSize);
            float bannerY = bannerCenterY - topMargin;
            Rect targetRect = new Rect();
            float rightMargin = contentWidth + bannerX;
            float middle = 7.0f;
            // The background spans from 3.2 units above the midpoint down to 3.8 units below it (7
            // units tall). Its image is stretched to that rectangle.
            float bottomMargin = middle * unitSize + bannerY;
            targetRect.set((int) bannerX, (int) bannerY, (int) rightMargin, (int) bottomMargin);
            canvas.drawBitmap(shortBg, null, targetRect, imagePaint);
            // The icon or text starts 4 units inside the background's left edge. When an icon is
            // drawn, the text moves right by another 4 units.
            float indicatorX = bannerX + 4.0f * unitSize;
            if (iconRes != 0) {
                Rect noShortRect = new Rect();
                Bitmap noShort = BitmapFactory.decodeResource(MJWatchFace.this.getResources(), iconRes);
                // The icon is 4 units wide and 2.6 units tall, centred vertically on the midpoint.
                float noShortY = (float) (bannerCenterY - 1.3 * unitSize);
                float noShortLeft = indicatorX;
                float noShortRight = indicatorX + 4.0f * unitSize;
                float noShortBottom = (float) (noShortY + 2.6 * unitSize);
                noShortRect.set((int) noShortLeft, (int) noShortY, (int) noShortRight, (int) noShortBottom);
                canvas.drawBitmap(noShort, null, noShortRect, null);
                indicatorX += 4.0f * unitSize;
            }
            // The baseline is set half a text size below the midpoint, which roughly centres the
            // text vertically.
            canvas.drawText(banner, indicatorX, bannerCenterY + bannerPaint.getTextSize() / 2, bannerPaint);
        }

        /**
         * Called from onDraw. With permissions held, it picks the city, reads the cached weather
         * into the weather field, and starts an update unless the cache passes isWeatherFresh.
         * Without permissions, it may open the config screen once.
         */
        private void refreshWeather() {
            if (PermissionUtils.hasPermissions(MJWatchFace.this, requiredPermissions)) {
                permissionGranted = true;
                if (AreaManager.getAllAreas(MJWatchFace.this).size() > 0) {
                    // The first stored area always wins, which overrides any cityId set earlier,
                    // including -99.
                    cityId = AreaManager.getAllAreas(MJWatchFace.this).get(0).cityId;
                }
                if (cityId == 0) {
                    // 0 is replaced by -99 here, so cityId is never 0 at the check below. Whether
                    // an update starts depends only on freshness and the network.
                    cityId = -99;
                }
                // This replaces the weather field on every call, so the panel drawn later in the
                // same onDraw shows whatever the provider holds now.
                weather = WeatherProvider.getInstance().getWeather(cityId);
                if (cityId != 0 && !isWeatherFresh(weather)) {
                    if (DeviceTool.isNetworkAvailable()) {
                        refreshing = true;
                        displayState = STATE_REFRESHING;
                        new WeatherUpdater().update(cityId, this);
                    } else if (weather == null) {
                        // With no network and nothing cached, the failure is shown with reason 1,
                        // the no-network message. With cached weather, the stale data stays on
                        // screen silently.
                        showRefreshFailure(1);
                    }
                }
            } else {
                // permissionGranted makes the config screen open once each time permissions are
                // lost; holding them again re-arms it. Nothing opens while isInAmbientMode() is true.
                if (permissionGranted) {
                    if (!isInAmbientMode()) {
                        permissionGranted = false;
                        Intent intent = new Intent(MJWatchFace.this, ComplicationConfigActivity.class);
                        intent.putExtra("type", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }

        /**
         * Draws a thin vertical divider and two columns 7 units either side of it: current
         * condition and temperature on the left, AQI on the right. The state is chosen by
         * permissions, failure with no weather, loading (weather null) or loaded, and drawing
         * updates displayState to match.
         */
        private void drawWeatherPanel(Canvas canvas, Rect bounds) {
            String currentText;
            String rangeText;
            String aqiText;
            String aqiLabel;
            // With unitSize 10, the divider's top is at y = 259. It is 10 units (100) tall and 0.2
            // units (2) wide.
            float statusY = (float) ((25.9) * unitSize);
            float splitSize = (float) 0.2;
            // The divider's x position is half the bounds height, which is the horizontal centre
            // when the face is as wide as it is tall.
            float splitX = bounds.height() / 2;
            Rect splitRect = new Rect();
            splitRect.set((int) splitX, (int) statusY, (int) (splitX + splitSize * unitSize), (int) (statusY + 10 * unitSize));
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.face_split), null, splitRect, null);

            float leftX = splitX - 7 * unitSize;
            float rightX = splitX + 7 * unitSize;
            if (!PermissionUtils.hasPermissions(MJWatchFace.this, requiredPermissions)) {
                stopLoadingAnimation();
                displayState = STATE_PERMISSION_DENY;
                drawEmptyState(canvas, statusY, leftX, rightX);
            } else {
                // Reaches the failure look only when no weather is held at all. A failure while
                // cached weather exists still draws the cached values below.
                if (displayState == STATE_REFRESH_FAIL && weather == null) {
                    stopLoadingAnimation();
                    drawEmptyState(canvas, statusY, leftX, rightX);
                } else {
                    if (weather == null) {
                        displayState = STATE_REFRESHING;
                        // The loading icons sit 0.2 units above the loaded icons' row base, and
                        // their labels 6.2 units below that.
                        statusY = (float) (statusY - 0.2 * unitSize);
                        Bitmap loadingLeft = BitmapFactory.decodeResource(getResources(), R.drawable.face_loading);
                        rotationMatrix.reset();
                        rotationMatrix.setRotate(animationAngle);
                        // Builds a rotated copy of the loading bitmap on every frame. Its bounding
                        // box grows as it turns, and drawing into the fixed 2.4-unit rectangle
                        // scales it to fit. The same copy is used in both columns.
                        Bitmap loadingRight = Bitmap.createBitmap(loadingLeft, 0, 0, loadingLeft.getWidth(), loadingLeft.getHeight(), rotationMatrix, true);
                        Rect leftLoading = new Rect((int) (leftX - 1.2 * unitSize), (int) statusY, (int) (leftX + 1.2 * unitSize), (int) (statusY + 2.4 * unitSize));
                        Rect rightLoading = new Rect((int) (rightX - 1.2 * unitSize), (int) statusY, (int) (rightX + 1.2 * unitSize), (int) (statusY + 2.4 * unitSize));
                        canvas.drawBitmap(loadingRight, null, leftLoading, null);
                        canvas.drawBitmap(loadingRight, null, rightLoading, null);
                        float didgetY = statusY;
                        didgetY = (float) (didgetY + 6.2 * unitSize);
                        currentText = getString(R.string.loading);
                        float leftTextX = leftX - loadingPaint.measureText(currentText) / 2;
                        float rightTextX = rightX - loadingPaint.measureText(currentText) / 2;
                        canvas.drawText(currentText, leftTextX, didgetY, loadingPaint);
                        canvas.drawText(currentText, rightTextX, didgetY, loadingPaint);
                        // Starting the animator drives further redraws through its update listener
                        // until weather arrives or a failure stops it.
                        startLoadingAnimation();
                    } else {
                        stopLoadingAnimation();
                        displayState = STATE_REFRESHED;
                        // The placeholders stay in place for any part that is missing: no
                        // condition keeps every placeholder, no forecast for today keeps the range
                        // text, and an AQI of 0 or less keeps the right column empty.
                        int currentIconRes = R.drawable.face_empty;
                        int aqiIconRes = R.drawable.face_empty;
                        currentText = getString(R.string.current_empty);
                        rangeText = getString(R.string.high_low_temp_empty);
                        aqiText = getString(R.string.empty);
                        aqiLabel = getString(R.string.empty);
                        Aqi aqi = null;
                        if (weather != null && weather.mDetail != null && weather.mDetail.mCondition != null) {
                            Detail detail = weather.mDetail;
                            Condition condition = detail.mCondition;
                            currentIconRes = WeatherResourceHelper.getWeatherIcon(condition.mIcon, detail.isDay());
                            aqi = detail.mAqi;
                            String format = getString(R.string.temp_c);
                            currentText = condition.mTemperature + format;
                            // The range reads "high°/low°" using the temp_c suffix, taken from the
                            // forecast entry whose date matches today in the weather's own time
                            // zone.
                            ForecastDayList.ForecastDay today = findTodayForecast(weather);
                            if (today != null) {
                                rangeText = today.mTemperatureHigh + format + "/" + today.mTemperatureLow + format;
                            }
                            if (aqi != null && aqi.mValue > 0) {
                                aqiIconRes = AqiResources.getPmIcon(aqi.mLevel);
                                aqiText = String.valueOf(aqi.mValue);
                                aqiLabel = getResources().getString(AqiResources.getPmDescribeText(aqi.mLevel));
                            }
                        }
                        Bitmap currentIcon = BitmapFactory.decodeResource(getResources(), currentIconRes);
                        Bitmap aqiIcon = BitmapFactory.decodeResource(getResources(), aqiIconRes);
                        // Icons are 4 units square, with the top 1.6 units above the divider top.
                        // The value text baseline is 7.4 units below the icon top, and the small
                        // text 2.9 units further down.
                        float leftIconTopY = (statusY = (float) (statusY - 1.6 * unitSize));
                        Rect leftIconRect = new Rect((int) (leftX - 2 * unitSize), (int) leftIconTopY, (int) (leftX + 2 * unitSize), (int) (leftIconTopY + 4 * unitSize));
                        Rect rightIconRect = new Rect((int) (rightX - 2 * unitSize), (int) leftIconTopY, (int) (rightX + 2 * unitSize), (int) (leftIconTopY + 4 * unitSize));
                        canvas.drawBitmap(currentIcon, null, leftIconRect, null);
                        canvas.drawBitmap(aqiIcon, null, rightIconRect, null);

                        float currentY = leftIconTopY;
                        currentY = (float) (currentY + 7.4 * unitSize);
                        float leftTextX = leftX - valuePaint.measureText(currentText) / 2;
                        float rightTextX = rightX - valuePaint.measureText(aqiText) / 2;
                        canvas.drawText(currentText, leftTextX, currentY, valuePaint);
                        canvas.drawText(aqiText, rightTextX, currentY, valuePaint);

                        currentY = (float) (currentY + 2.9 * unitSize);
                        leftTextX = leftX - smallPaint.measureText(rangeText) / 2;
                        rightTextX = rightX - smallPaint.measureText(aqiLabel) / 2;
                        canvas.drawText(rangeText, leftTextX, currentY, smallPaint);
                        canvas.drawText(aqiLabel, rightTextX, currentY, smallPaint);
                    }
                }
            }
        }

        private void startLoadingAnimation() {
            // The null check covers calls made before onCreate has built the animator. Starting
            // only when not running avoids restarting a sweep that is in progress.
            if (rotationAnimator != null && !rotationAnimator.isRunning()) {
                rotationAnimator.start();
            }
        }

        private void stopLoadingAnimation() {
            if (rotationAnimator != null && rotationAnimator.isRunning()) {
                rotationAnimator.cancel();
            }
        }

        /**
         * Uses the same geometry as the loaded branch of drawWeatherPanel, but with placeholder
         * texts and empty icons, so the layout does not shift between states.
         */
        private void drawEmptyState(Canvas canvas, float statusY, float leftX, float rightX) {
            String currentText = getString(R.string.current_empty);
            String rangeText = getString(R.string.high_low_temp_empty);
            String aqiText = getString(R.string.empty);
            String aqiLabel = getString(R.string.empty);
            Bitmap currentIcon = BitmapFactory.decodeResource(getResources(), R.drawable.face_empty);
            Bitmap aqiIcon = BitmapFactory.decodeResource(getResources(), R.drawable.face_empty);
            float leftIconTopY = (statusY = (float) (statusY - 1.6 * unitSize));
            Rect leftIconRect = new Rect((int) (leftX - 2 * unitSize), (int) leftIconTopY, (int) (leftX + 2 * unitSize), (int) (leftIconTopY + 4 * unitSize));
            Rect rightIconRect = new Rect((int) (rightX - 2 * unitSize), (int) leftIconTopY, (int) (rightX + 2 * unitSize), (int) (leftIconTopY + 4 * unitSize));
            canvas.drawBitmap(currentIcon, null, leftIconRect, null);
            canvas.drawBitmap(aqiIcon, null, rightIconRect, null);

            float currentY = leftIconTopY;
            currentY = (float) (currentY + 7.4 * unitSize);
            float leftTextX = leftX - valuePaint.measureText(currentText) / 2;
            float rightTextX = rightX - valuePaint.measureText(aqiText) / 2;
            canvas.drawText(currentText, leftTextX, currentY, valuePaint);
            canvas.drawText(aqiText, rightTextX, currentY, valuePaint);

            currentY = (float) (currentY + 2.9 * unitSize);
            leftTextX = leftX - smallPaint.measureText(rangeText) / 2;
            rightTextX = rightX - smallPaint.measureText(aqiLabel) / 2;
            canvas.drawText(rangeText, leftTextX, currentY, smallPaint);
            canvas.drawText(aqiLabel, rightTextX, currentY, smallPaint);
        }

        private String twoDigits(int n) {
            // The default locale is passed, so the digits follow that locale's numbering.
            return String.format(Locale.getDefault(), "%02d", n);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                registerTimeZoneReceiver();
                // The zone and format are refreshed on becoming visible, because broadcasts sent
                // while the receiver was unregistered were missed.
                calendar.setTimeZone(TimeZone.getDefault());
                updateDateFormat();
            } else {
                unregisterTimeZoneReceiver();
            }
        }

        @Override
        public void onWeatherReady(int cityId, Weather weather) {
            // applyWeather clears refreshing and may save the area. displayState changes only on
            // the next panel draw.
            applyWeather(weather);
        }

        @Override
        public void onUpdateState(int cityId, UpdateState updateState) {
            // 3 (cache fresh) and 9 (updated under 3 minutes ago) are no failures.
            if (updateState.state == 3 || updateState.state == 9) {
                refreshing = false;
            } else {
                // Every other state, including ones this code does not name, is treated as a
                // failure with reason 0.
                showRefreshFailure(0);
            }
        }

        /**
         * @param reason 0 表示刷新失败, 其他表示无网络
         */
        private void showRefreshFailure(int reason) {
            // Clears the in-flight flag and marks the failure. The redraw and toast happen only
            // when there is no weather to show, isInAmbientMode() is false, and the face is visible.
            refreshing = false;
            // Makes the next onDraw skip its refreshWeather call. Without it, the invalidate below
            // would start a new request straight after the failure.
            skipNextDraw = true;
            displayState = STATE_REFRESH_FAIL;
            if (weather == null && !isInAmbientMode() && isVisible()) {
                invalidate();
                ToastHelper.showToast(reason == 0 ? R.string.face_refresh_fail : R.string.face_no_net);
            }
        }


        /**
         * 保存定位到的城市区域
         *
         * @param location 定位到的地址
         * @param cityId   城市 ID
         */
        private void saveLocationArea(MJLocation location, int cityId) {
            String cityname = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            String areaName;
            AreaInfo mAreaInfo = new AreaInfo();
            mAreaInfo.cityId = cityId;
            mAreaInfo.isLocation = true;
            // The timestamp is stored as the current epoch milliseconds written as a decimal
            // string.
            mAreaInfo.timestamp = System.currentTimeMillis() + "";
            // The most specific non-empty name is used: street, then district, then city, then the
            // provider's city name. streetName is set only when a street exists.
            if (!TextUtils.isEmpty(street)) {
                areaName = street;
                mAreaInfo.streetName = street;
            } else if (!TextUtils.isEmpty(district)) {
                areaName = district;
            } else if (!TextUtils.isEmpty(cityname)) {
                areaName = cityname;
            } else {
                areaName = location.getMJCityName();
            }
            mAreaInfo.cityName = areaName;
            AreaManager.addLocationArea(MJWatchFace.this, mAreaInfo);
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            super.onTapCommand(tapType, x, y, eventTime);
            // Taps act only when isInAmbientMode() is false and the type is 2. The activity opened also depends
            // on the user grant stored in preferences.
            if (!isInAmbientMode() && tapType == 2) {
                Intent intent;
                // WeatherMainActivity opens only when weather is loaded and the stored grant is
                // true. Every other case opens WelcomeActivity.
                if (displayState == STATE_REFRESHED && isUserGranted()) {
                    intent = new Intent(MJWatchFace.this, WeatherMainActivity.class);
                } else {
                    intent = new Intent(MJWatchFace.this, WelcomeActivity.class);
                }
                // In the loaded state, a tap with x past half the height and y past half the width
                // (the lower-right quarter on a square face) is treated as an AQI tap. The city id
                // is passed along with the extras.
                if (displayState == STATE_REFRESHED && x > screenHeight / 2 && y > screenWidth / 2) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_CLICK_AQI);
                    intent.putExtra("complication_type", 5001);
                    intent.putExtra("aqi_city", cityId);
                } else if (displayState == STATE_PERMISSION_DENY || (displayState == STATE_REFRESH_FAIL && weather == null)) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_CLICK_NA);
                } else if (displayState == STATE_REFRESHING) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_CLICK_LOADING);
                } else {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MOJIDIAL_CLICK_OTHER);
                }
                // The flag is needed because the activity is started from the service rather than
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * Returns the first forecast day whose yyyy/MM/dd date, in the detail's time zone, equals
         * today's. It returns null when the list is null or empty, or when nothing matches.
         * weather.mDetail must not be null.
         */
        private ForecastDayList.ForecastDay findTodayForecast(Weather weather) {
            if (weather.mDetail.mForecastDayList == null
                    || weather.mDetail.mForecastDayList.isEmpty()
                    || weather.mDetail.mForecastDayList.mForecastDay.isEmpty()) {
                return null;
            }
            List<ForecastDayList.ForecastDay> mForecastDay = weather.mDetail.mForecastDayList.mForecastDay;
            for (int i = 0; i < mForecastDay.size(); i++) {
                ForecastDayList.ForecastDay forecastDay = mForecastDay.get(i);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                dateFormat.setTimeZone(weather.mDetail.getTimeZone());
                // Both dates are formatted with the same zone, so an entry counts as today even
                // when the weather city's date differs from the device's local date.
                if (dateFormat.format(new Date()).equals(dateFormat.format(new Date(forecastDay.mPredictDate)))) {
                    return forecastDay;
                }
            }
            return null;
        }
    }
}
