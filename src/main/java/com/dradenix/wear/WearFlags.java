package com.dradenix.wear;

public final class WearFlags {

    public static final Boolean FIRST  = false;

    /**
     * SECOND and THIRD take FIRST's value, so all three are false.
     */
    public static final Boolean SECOND = FIRST  ;

    public static final Boolean THIRD  = SECOND ;

    /** The add-city page may consume the back key before its screen closes. */
    public static final Boolean BACK_PRESSED = true;

    public static final Boolean AGREEMENT_NATIVE = BuildConfig.AGREEMENT_NATIVE;
}
