package com.dradenix.wear;

/**
 * Build settings of the app (written by hand: the build has no generator for it).
 */
public final class BuildConfig {
    /** True: the privacy link opens the native text page; false: the QR code page. */
    public static final boolean AGREEMENT_NATIVE = true;
}
