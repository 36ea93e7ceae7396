package com.dradenix.location.options;

/**
 * The request options that every worker converts into its own form.
 */
public class MJLocationOptions {
}
