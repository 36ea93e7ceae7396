/*
 * Passes the options through unchanged, for workers that take MJLocationOptions directly.
 */
package com.dradenix.location.options;

public class DefaultLocationOptions implements LocationOptions<MJLocationOptions> {
    @Override
    public MJLocationOptions convert(MJLocationOptions options) {
        return options;
    }
}
