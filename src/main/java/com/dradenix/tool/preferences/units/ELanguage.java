package com.dradenix.tool.preferences.units;

/**
 * Languages the app speaks; name() in lower case is the suffix of the city name columns.
 */
public enum ELanguage {
    CN,
    TW,
    EN
}
