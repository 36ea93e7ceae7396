package com.dradenix.location;

import com.dradenix.location.entity.MJLocation;

/**
 * Result of a location request: a fix with error code 0, a failure carrying its error code, and
 * later data (such as an altitude) for a fix already delivered.
 */
public interface LocateCallback {
    void onLocateSuccess(MJLocation location);

    void onLocateError(MJLocation location);

    void onOtherDataReady(MJLocation location);
}
