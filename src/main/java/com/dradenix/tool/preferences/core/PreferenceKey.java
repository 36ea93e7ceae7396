package com.dradenix.tool.preferences.core;

/**
 * Implemented by the key enums of the preference classes; the constant's name() is the key.
 */
public interface PreferenceKey {
    String name();
}
