/*
 * Maps numeric weather, alert and life-index codes to drawable resource ids or loaded Drawables,
 * and converts between dp and pixels using scales derived from the screen's pixel size. The
 * conversion helpers rely on two static caches filled lazily on first use, so the first Context
 * passed fixes each scale for the rest of the process. The icon lookups are fixed switch or
 * substring tables that always fall back to a default resource. The Drawable lookups load through
 * getDrawable and return null for codes they do not list.
 */
package com.dradenix.wear.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.dradenix.wear.R;

public class WeatherResourceHelper {

    /**
     * Zero means not yet computed; getMinDensityScale fills it once, and only pxToDp reads it
     * through that method.
     */
    private static float cachedDensityScale;
    /**
     * Zero means not yet computed; getDensityScale fills it once, and both dp-to-pixel methods
     * read it.
     */
    private static double cachedScale; // 该手机对应的屏幕尺寸的scale


    /**
     * Converts dp with the screen scale from getDensityScale rather than the plain display
     * density, so sizes grow with the screen's shorter side.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for non-negative input; negative dp rounds
        // toward zero instead, e.g. -14.19 gives -13.
        return (int) (dp * getDensityScale(context) + 0.5);
    }

    /**
     * Uses the same formula as dpToPx, so both methods always return equal results for the same
     * input.
     */
    public static int dpToPixels(Context context, float dp) {
        return (int) (dp * getDensityScale(context) + 0.5);
    }

    /**
     * Picks the alert icon by substring search in type, so the first listed word found wins when
     * type contains several; a null type throws NullPointerException.
     */
    public static int getAlertIcon(String type) {
        int id;
        if (type.contains("蓝色")) {
            id = R.drawable.weather_alert_icon_blue;
        } else if (type.contains("黄色")) {
            id = R.drawable.weather_alert_icon_yellow;
        } else if (type.contains("橙色")) {
            id = R.drawable.weather_alert_icon_orange;
        } else if (type.contains("红色")) {
            id = R.drawable.weather_alert_icon_red;
        } else if (type.contains("白色")) {
            id = R.drawable.weather_alert_icon_gray;
        } else if (type.contains("绿色")) {
            id = R.drawable.weather_alert_icon_green;
        } else if (type.contains("黑色")) {
            id = R.drawable.weather_alert_icon_black;
        } else if (type.contains("紫色")) {
            id = R.drawable.weather_alert_icon_purple;
        } else {
            // Any type containing none of the listed words gets the same icon as the first branch.
            id = R.drawable.weather_alert_icon_blue;
        }
        return id;
    }

    /**
     * Same matching order and fallback as getAlertIcon, but returns the drawables whose names end
     * in 2.
     */
    public static int getAlertIconAlt(String type) {
        int id;
        if (type.contains("蓝色")) {
            id = R.drawable.weather_alert_icon_blue2;
        } else if (type.contains("黄色")) {
            id = R.drawable.weather_alert_icon_yellow2;
        } else if (type.contains("橙色")) {
            id = R.drawable.weather_alert_icon_orange2;
        } else if (type.contains("红色")) {
            id = R.drawable.weather_alert_icon_red2;
        } else if (type.contains("白色")) {
            id = R.drawable.weather_alert_icon_gray2;
        } else if (type.contains("绿色")) {
            id = R.drawable.weather_alert_icon_green2;
        } else if (type.contains("黑色")) {
            id = R.drawable.weather_alert_icon_black2;
        } else if (type.contains("紫色")) {
            id = R.drawable.weather_alert_icon_purple2;
        } else {
            id = R.drawable.weather_alert_icon_blue2;
        }
        return id;
    }

    /**
     * Loads through ContextCompat so the drawable resolves against the given context's resources
     * and theme.
     */
    public static Drawable getDrawable(int id, Context context) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Only the eight listed codes have an icon; callers must handle the null returned for every
     * other code.
     */
    public static Drawable getLifeIndexDrawable(int type, Context context) {
        switch (type) {
            case 2:
                return getDrawable(R.drawable.lunar_v5, context);
            case 7:
                return getDrawable(R.drawable.makeup_v5, context);
            case 12:
                return getDrawable(R.drawable.cold_v5, context);
            case 17:
                return getDrawable(R.drawable.carwash_v5, context);
            case 20:
                return getDrawable(R.drawable.dress_v5, context);
            case 21:
                return getDrawable(R.drawable.uvi_v5, context);
            case 26:
                return getDrawable(R.drawable.sports_v5, context);
            case 28:
                return getDrawable(R.drawable.fish_v5, context);
            default:
                return null;
        }
    }

    // Density times the larger of the 320px-reference ratios of width and height
    private static double getMinDensityScale(Context context) {
        // The zero check makes the metrics read happen once; later calls ignore their context, so
        // a changed display keeps the first value.
        if (cachedDensityScale == 0.0f) {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            float widthScale = 320.0f / displaymetrics.widthPixels;
            float heightScale = 320.0f / displaymetrics.heightPixels;
            // Keeps the larger ratio, which belongs to the shorter side. For example, a 454x454
            // screen with density 2 gives 320/454 = 0.705, so the cached value is about 1.41.
            if (widthScale >= heightScale) {
                heightScale = widthScale;
            }
            cachedDensityScale = displaymetrics.density * heightScale;
        }
        return cachedDensityScale;
    }

    // Density times the smaller of the screen's dp width and height relative to 320dp
    private static double getDensityScale(Context context) {
        // Computed only while the cache is zero; after that the first context's metrics are reused
        // for every call.
        if (cachedScale == 0.0d) {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            float density = displaymetrics.density;
            float widthScale = displaymetrics.widthPixels / density / 320.0f;
            float heightScale = displaymetrics.heightPixels / density / 320.0f;
            // Density cancels out, leaving min(widthPixels, heightPixels) / 320. For a 454x454
            // screen that is 1.419, so dpToPx(10) gives 14.19 + 0.5, cast to 14.
            cachedScale = density * (heightScale < widthScale ? heightScale : widthScale);
        }
        return cachedScale;
    }

    public static float pxToDp(Context context, float px) {
        // Divides by the getMinDensityScale value and rounds half up through an int cast, so the
        // float returned is always a whole number. For example, 100 px with a scale of 1.41 gives
        // 70.9 + 0.5, which becomes 71.
        return (int) ((px / getMinDensityScale(context)) + 0.5d);
    }

    /**
     * Groups alert codes into families that share one default icon; codes not listed, such as 16,
     * 25 or 95, fall to alertdef_more.
     */
    public static int getAlertDefaultIcon(int type) {
        int rid;
        switch (type) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
                rid = R.drawable.alertdef_11;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
            case 28:
                rid = R.drawable.alertdef_21;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
                rid = R.drawable.alertdef_31;
                break;
            case 41:
            case 42:
            case 43:
            case 44:
                rid = R.drawable.alertdef_41;
                break;
            case 51:
            case 52:
            case 53:
            case 54:
                rid = R.drawable.alertdef_51;
                break;
            case 61:
            case 62:
            case 63:
            case 64:
                rid = R.drawable.alertdef_61;
                break;
            case 71:
            case 72:
            case 73:
            case 74:
                rid = R.drawable.alertdef_71;
                break;
            case 81:
            case 82:
            case 83:
            case 84:
                rid = R.drawable.alertdef_81;
                break;
            case 91:
            case 92:
            case 93:
            case 94:
            case 96:
                rid = R.drawable.alertdef_91;
                break;
            case 171:
            case 172:
            case 173:
            case 174:
            // The 181 to 184 codes share the icon of the 171 family rather than having one of
            // their own.
            case 181:
            case 182:
            case 183:
            case 184:
                rid = R.drawable.alertdef_171;
                break;
            case 101:
            case 102:
            case 103:
            case 104:
                rid = R.drawable.alertdef_101;
                break;
            case 111:
            case 112:
            case 113:
            case 114:
                rid = R.drawable.alertdef_111;
                break;
            case 121:
            case 122:
            case 123:
            case 124:
                rid = R.drawable.alertdef_121;
                break;
            case 131:
            case 132:
            case 133:
            case 134:
                rid = R.drawable.alertdef_131;
                break;
            case 141:
            case 142:
            case 143:
            case 144:
                rid = R.drawable.alertdef_141;
                break;
            case 151:
            case 152:
            case 153:
            case 154:
                rid = R.drawable.alertdef_151;
                break;
            case 161:
            case 162:
            case 163:
            case 164:
                rid = R.drawable.alertdef_161;
                break;
            // This family stops at 193, so 194 takes the default.
            case 191:
            case 192:
            case 193:
                rid = R.drawable.alertdef_191;
                break;
            default:
                rid = R.drawable.alertdef_more;
                break;
        }
        return rid;
    }


    /**
     * Returns a small icon id. Day and night variants apply only where a pair exists; codes with
     * one drawable ignore isDay.
     */
    public static int getWeatherIcon(int weatherType, boolean isDay) {
        switch (weatherType) {
            case 0:
                return isDay ? R.drawable.w0 : R.drawable.w30;
            case 1:
                return isDay ? R.drawable.w1 : R.drawable.w31;
            case 2:
                return R.drawable.w2;
            case 3:
                return isDay ? R.drawable.w3 : R.drawable.w33;
            case 4:
                return R.drawable.w4;
            case 5:
                return R.drawable.w5;
            case 6:
                return R.drawable.w6;
            case 7:
                return R.drawable.w7;
            case 8:
                return R.drawable.w8;
            case 9:
                return R.drawable.w9;
            case 10:
            // Codes 10 and 11 share one icon; code 12 is absent and falls to na.
            case 11:
                return R.drawable.w10;
            case 13:
                return isDay ? R.drawable.w13 : R.drawable.w34;
            case 14:
                return R.drawable.w14;
            case 15:
                return R.drawable.w15;
            case 16:
                return R.drawable.w16;
            case 17:
                return R.drawable.w17;
            case 18:
                return isDay ? R.drawable.w18 : R.drawable.w32;
            case 19:
                return R.drawable.w19;
            case 20:
                return isDay ? R.drawable.w20 : R.drawable.w36;
            case 29:
                return R.drawable.w29;
            // Codes 30 to 36 repeat the pairs of their day counterparts, so isDay alone picks the
            // image. For example, 32 at daytime gives w18 and 18 at night gives w32.
            case 30:
                return isDay ? R.drawable.w0 : R.drawable.w30;
            case 31:
                return isDay ? R.drawable.w1 : R.drawable.w31;
            case 32:
                return isDay ? R.drawable.w18 : R.drawable.w32;
            case 33:
                return isDay ? R.drawable.w3 : R.drawable.w33;
            case 34:
                return isDay ? R.drawable.w13 : R.drawable.w34;
            case 35:
                return R.drawable.w35;
            case 36:
                return isDay ? R.drawable.w20 : R.drawable.w36;
            case 45:
            case 46:
                return R.drawable.w45;
            default:
                return R.drawable.na;
        }
    }

    /**
     * Mirrors getWeatherIcon with the ww drawables and wna as fallback. The one difference is that
     * codes 20 and 36 both always return ww20, whatever isDay is.
     */
    public static int getWeatherIconLarge(int weatherType, boolean isDay) {
        switch (weatherType) {
            case 0:
                return isDay ? R.drawable.ww0 : R.drawable.ww30;
            case 1:
                return isDay ? R.drawable.ww1 : R.drawable.ww31;
            case 2:
                return R.drawable.ww2;
            case 3:
                return isDay ? R.drawable.ww3 : R.drawable.ww33;
            case 4:
                return R.drawable.ww4;
            case 5:
                return R.drawable.ww5;
            case 6:
                return R.drawable.ww6;
            case 7:
                return R.drawable.ww7;
            case 8:
                return R.drawable.ww8;
            case 9:
                return R.drawable.ww9;
            case 10:
            case 11:
                return R.drawable.ww10;
            case 13:
                return isDay ? R.drawable.ww13 : R.drawable.ww34;
            case 14:
                return R.drawable.ww14;
            case 15:
                return R.drawable.ww15;
            case 16:
                return R.drawable.ww16;
            case 17:
                return R.drawable.ww17;
            case 18:
                return isDay ? R.drawable.ww18 : R.drawable.ww32;
            case 19:
                return R.drawable.ww19;
            case 20:
                return R.drawable.ww20;
            case 29:
                return R.drawable.ww29;
            case 30:
                return isDay ? R.drawable.ww0 : R.drawable.ww30;
            case 31:
                return isDay ? R.drawable.ww1 : R.drawable.ww31;
            case 32:
                return isDay ? R.drawable.ww18 : R.drawable.ww32;
            case 33:
                return isDay ? R.drawable.ww3 : R.drawable.ww33;
            case 34:
                return isDay ? R.drawable.ww13 : R.drawable.ww34;
            case 35:
                return R.drawable.ww35;
            case 36:
                return R.drawable.ww20;
            case 45:
            case 46:
                return R.drawable.ww45;
            default:
                return R.drawable.wna;
        }
    }

    /**
     * Groups weather codes into six backgrounds and returns null for unlisted codes such as 12, so
     * callers must check for null before use.
     */
    public static Drawable getBackgroundDrawable(int weatherType, Context context) {
        switch (weatherType) {
            case 0:
            case 30:
            // Code 44 gets a background here although neither icon table lists it.
            case 44:
                return getDrawable(R.drawable.background_sunshine, context);
            case 1:
            case 2:
            case 31:
                return getDrawable(R.drawable.background_overcast, context);
            case 4:
                return getDrawable(R.drawable.background_lightning, context);
            case 5:
            case 6:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 34:
                return getDrawable(R.drawable.background_snow, context);
            case 18:
            case 20:
            case 29:
            case 32:
            case 35:
            case 36:
            case 45:
            case 46:
                return getDrawable(R.drawable.background_haze, context);
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 33:
                return getDrawable(R.drawable.background_rain, context);
            default:
                return null;
        }
    }
}
