/*
 * Result of an update attempt: a state code starting at 1, plus a time.
 */
package com.dradenix.weatherprovider.update;

public class UpdateState {
    public int state = 1;
    public long time;
}
