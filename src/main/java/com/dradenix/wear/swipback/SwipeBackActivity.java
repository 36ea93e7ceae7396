/*
 * Contract for activities that are told when a swipe-back finishes.
 */
package com.dradenix.wear.swipback;

public interface SwipeBackActivity {

  void onSwipeFinish();

  void setSwipeBackEnable(boolean enable);
}
