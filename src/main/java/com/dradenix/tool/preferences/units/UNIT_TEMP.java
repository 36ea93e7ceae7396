package com.dradenix.tool.preferences.units;

import com.dradenix.tool.preferences.ProcessPrefer;

/**
 * Temperature units; values come in degrees Celsius. The server tag names the unit in requests.
 */
public enum UNIT_TEMP {
    CENTIGRADE("1", "°C"),
    FAHENHEIT("2", "°F");

    private final String mHttpTag;
    private final String mSymbol;

    UNIT_TEMP(String httpTag, String symbol) {
        mHttpTag = httpTag;
        mSymbol = symbol;
    }

    public String getHttpTag() {
        return mHttpTag;
    }

    public static UNIT_TEMP getUnitTempByCurrentLanguage() {
        return CENTIGRADE;
    }

    /** The Celsius value in the current unit, rounded, with the unit symbol when withSymbol. */
    public static String getValueStringByCurrentUnitTemp(float celsius, boolean withSymbol) {
        UNIT_TEMP unit = new ProcessPrefer().getCurrentUnitTemperature();
        long value = Math.round(unit == FAHENHEIT ? celsius * 1.8f + 32 : celsius);
        return withSymbol ? value + unit.mSymbol : String.valueOf(value);
    }
}
