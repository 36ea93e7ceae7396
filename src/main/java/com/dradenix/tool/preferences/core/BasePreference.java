package com.dradenix.tool.preferences.core;

import android.content.Context;

/**
 * A preference file that may be opened process-safe (MODE_MULTI_PROCESS), so that values
 * written by another process are read again.
 */
public abstract class BasePreference extends AbstractPreference {
    private final boolean mProcessSafe;

    protected BasePreference(Context context) {
        this(context, false);
    }

    protected BasePreference(Context context, boolean processSafe) {
        super(context);
        mProcessSafe = processSafe;
    }

    @Override
    int openMode() {
        return mProcessSafe ? getMode() | Context.MODE_MULTI_PROCESS : getMode();
    }

    public void putValue(PreferenceKey key, Object value) {
        putObject(key, value);
    }
}
