/*
 * The default pressure unit given here is HPA, whatever the language.
 */
package com.dradenix.tool.preferences.units;

/**
 * Air pressure units.
 */
public enum UNIT_PRESSURE {
    HPA,
    MMHG,
    INHG;

    public static UNIT_PRESSURE getUnitPressureByCurrentLanguage() {
        return HPA;
    }
}
