package com.dradenix.tool.preferences.units;

import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.Locale;

/**
 * The language chosen in the settings, else the one of the system locale.
 */
public class LanguageManager {
    private static final LanguageManager sInstance = new LanguageManager();

    public static LanguageManager getInstance() {
        return sInstance;
    }

    /** The language of the system locale: Chinese in Taiwan, Hong Kong, Macau or Hant script is TW. */
    public ELanguage getLanguage() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return ELanguage.EN;
        }
        String country = locale.getCountry();
        boolean traditional = "Hant".equals(locale.getScript())
                || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return traditional ? ELanguage.TW : ELanguage.CN;
    }

    public ELanguage getCurrentLanguage() {
        try {
            return ELanguage.valueOf(new ProcessPrefer().getCurrentLanguage());
        } catch (IllegalArgumentException e) {
            return getLanguage();
        }
    }

    public UNIT_TEMP getTemperatureUnit() {
        return new ProcessPrefer().getCurrentUnitTemperature();
    }
}
