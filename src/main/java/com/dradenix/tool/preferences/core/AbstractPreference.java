/*
 * Each subclass wraps one SharedPreferences file. Every getter and putter reopens that file
 * through prefs(), using the subclass's name and the mode from openMode, and uses the key enum's
 * name() as the key. openMode is package-private, so only classes in this package, such as
 * BasePreference, can change the mode actually used.
 */
package com.dradenix.tool.preferences.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenix.tool.AppDelegate;

/**
 * SharedPreferences file named by getPreferenceName(), opened with getMode(); each key is the
 * name() of a PreferenceKey enum constant. A null context means the app context.
 */
public abstract class AbstractPreference {
    protected final Context mContext;

    protected AbstractPreference(Context context) {
        // Resolved once, at construction. AppDelegate must already hold its context when an
        // instance is built with a null context.
        mContext = context != null ? context : AppDelegate.getAppContext();
    }

    public abstract String getPreferenceName();

    public abstract int getMode();

    int openMode() {
        return getMode();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(getPreferenceName(), openMode());
    }

    public String getString(PreferenceKey key, String defValue) {
        return prefs().getString(key.name(), defValue);
    }

    public int getInt(PreferenceKey key, int defValue) {
        return prefs().getInt(key.name(), defValue);
    }

    public long getLong(PreferenceKey key, long defValue) {
        return prefs().getLong(key.name(), defValue);
    }

    public boolean getBoolean(PreferenceKey key, boolean defValue) {
        return prefs().getBoolean(key.name(), defValue);
    }

    public float getFloat(PreferenceKey key, float defValue) {
        return prefs().getFloat(key.name(), defValue);
    }

    public void putString(PreferenceKey key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // failed disk write is not reported to the caller, and the same holds for every putter
        // here.
        prefs().edit().putString(key.name(), value).apply();
    }

    public void putInt(PreferenceKey key, int value) {
        prefs().edit().putInt(key.name(), value).apply();
    }

    public void putLong(PreferenceKey key, long value) {
        prefs().edit().putLong(key.name(), value).apply();
    }

    public void putFloat(PreferenceKey key, float value) {
        prefs().edit().putFloat(key.name(), value).apply();
    }

    public void putBoolean(PreferenceKey key, boolean value) {
        prefs().edit().putBoolean(key.name(), value).apply();
    }

    /** Stores a String, Integer, Long, Float or Boolean under its own type; anything else as text. */
    public void putObject(PreferenceKey key, Object value) {
        // Only Integer, Long, Float and Boolean keep their type. For example, the Double 1.5
        // reaches the else branch and is stored as the text "1.5", so it must be read back with
        // getString. A null value goes to putString as null, which removes the key.
        if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            putString(key, value == null ? null : value.toString());
        }
    }
}
