package com.dradenix.location.options;

/**
 * Turns MJLocationOptions into the options a worker's locator takes.
 */
public interface LocationOptions<O> {
    O convert(MJLocationOptions options);
}
