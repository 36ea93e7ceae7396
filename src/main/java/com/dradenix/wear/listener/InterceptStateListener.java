/*
 * Receives whether a pager's parent may take the current touch gesture.
 */
package com.dradenix.wear.listener;

public interface InterceptStateListener {
    void canIntercept(boolean enableTouch);
}
