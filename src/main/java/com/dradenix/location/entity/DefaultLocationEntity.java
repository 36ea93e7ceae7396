package com.dradenix.location.entity;

/**
 * For workers whose raw result is already an MJLocation.
 */
public class DefaultLocationEntity implements LocationEntity<MJLocation> {
    @Override
    public MJLocation convert(MJLocation result) {
        return result;
    }
}
