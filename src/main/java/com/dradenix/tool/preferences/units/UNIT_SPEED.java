package com.dradenix.tool.preferences.units;

import com.dradenix.tool.preferences.ProcessPrefer;

/**
 * Wind speed units; values come in metres per second. The server tag names the unit in requests.
 */
public enum UNIT_SPEED {
    BEAUFORT_SCALE("1", "级"),
    KILOMETER_PER_HOUR("2", "km/h"),
    METER_PER_SECOND("3", "m/s");

    /** Upper bounds (m/s) of Beaufort forces 0 to 11; above the last one is force 12. */
    private static final double[] BEAUFORT_LIMITS = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};

    private final String mHttpTag;
    private final String mSymbol;

    UNIT_SPEED(String httpTag, String symbol) {
        mHttpTag = httpTag;
        mSymbol = symbol;
    }

    public String getHttpTag() {
        return mHttpTag;
    }

    /** Chinese readers get wind force, others km/h. */
    public static UNIT_SPEED getUnitSpeedByCurrentLanguage() {
        return LanguageManager.getInstance().getCurrentLanguage() == ELanguage.EN ? KILOMETER_PER_HOUR : BEAUFORT_SCALE;
    }

    public static String getSymbolByCurrentUnitSpeed() {
        return new ProcessPrefer().getCurrentUnitSpeed().mSymbol;
    }

    public static double getValueByCurrentUnitSpeed(double metersPerSecond) {
        switch (new ProcessPrefer().getCurrentUnitSpeed()) {
            case BEAUFORT_SCALE:
                int force = 0;
                while (force < BEAUFORT_LIMITS.length && metersPerSecond >= BEAUFORT_LIMITS[force]) {
                    force++;
                }
                return force;
            case KILOMETER_PER_HOUR:
                return metersPerSecond * 3.6;
            default:
                return metersPerSecond;
        }
    }

    /** The value in the current unit, rounded, with the unit symbol when withSymbol. */
    public static String getValueStringByCurrentUnitSpeed(double metersPerSecond, boolean withSymbol) {
        long value = Math.round(getValueByCurrentUnitSpeed(metersPerSecond));
        return withSymbol ? value + getSymbolByCurrentUnitSpeed() : String.valueOf(value);
    }
}
