/*
 * Turns swipe-layout callbacks into actions on one activity. An edge touch makes the activity
 * translucent, a scroll state of 0 converts it back, and a completed swipe finishes it with no
 * transition animation. The activity is held weakly, so each callback first checks that it still
 * exists. Each translucency conversion can be switched off through its own setter.
 */
package com.dradenix.wear.swipback;

import android.app.Activity;

import com.dradenix.tool.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 侧滑返回的帮助类，也是{@link SwipeBackLayout.SwipeListener} 的具体实现类，用于处理逻辑工作
 */
public class SwipeBackHelper implements SwipeBackLayout.SwipeListener {


  /**
   * Gates the conversion back from translucent when the scroll state becomes 0.
   */
  private boolean convertFromBlackEnabled = true;
  private boolean convertFromTranslucentEnabled = true;


  /**
   * Held weakly, so this helper alone never keeps the activity from being collected.
   */
  private final WeakReference<Activity> activityRef;

  public SwipeBackHelper(Activity activity) {
    activityRef = new WeakReference<Activity>(activity);
  }

  @Override
  public void onScrollOverThreshold() {

  }

  @Override
  public void onSwipeBackComplete() {
    Activity activity = activityRef.get();
    // Skipping an activity that is already finishing keeps finish and the onSwipeFinish hook from
    // running a second time.
    if (activity != null && !activity.isFinishing()) {
      if (activity instanceof SwipeBackActivity) {
        ((SwipeBackActivity) activity).onSwipeFinish();
      }
      activity.finish();
      /*去除默认的返回动画*/
      activity.overridePendingTransition(0, 0);
    }
  }

  @Override
  public void onScrollStateChange(int state, float scrollPercent) {
    Logger.d("jdoe", "state:" + state + ",scrollPercent:" + scrollPercent);
    if (state == 0) {
      Activity activity = activityRef.get();
      if (activity != null && convertFromBlackEnabled) {
        ActivityTranslucentUtils.convertActivityFromTranslucent(activity);
      }
    }
  }

  @Override
  public void onEdgeTouch(int edgeFlag) {
    Logger.d("jdoe", "edgeFlag:" + edgeFlag);
    Activity activity = activityRef.get();
    if (activity != null && convertFromTranslucentEnabled) {
      ActivityTranslucentUtils.convertActivityToTranslucent(activity);
    }
  }


  /**
   * 设置滑动状态为0时是否将Activity从半透明模式转换回来
   */
  public void setEnableConvertActivityFromBlack(boolean enabled) {
    this.convertFromBlackEnabled = enabled;
  }

  /**
   * 设置触摸边缘时是否将Activity转换为半透明模式
   */
  public void setEnableConvertActivityFromTranslucent(boolean enabled) {
    this.convertFromTranslucentEnabled = enabled;
  }
}
