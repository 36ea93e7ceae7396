package com.dradenix.location.entity;

/**
 * Turns a worker's raw result into an MJLocation.
 */
public interface LocationEntity<T> {
    MJLocation convert(T result);
}
