package com.dradenix.wear;

public final class WearFlags {

    public static final Boolean FIRST  = false;

    /**
     * SECOND and THIRD take FIRST's value, so all three are false.
     */
    public static final Boolean SECOND = FIRST  ;

    public static final Boolean THIRD  = SECOND ;
}
