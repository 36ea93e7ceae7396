/*
 * A relative layout that watches every touch passing through it, judges whether a drag is
 * horizontal and reports horizontal drags to a ScrollInterdictListener. On ACTION_DOWN it records
 * the start point and asks the listener for its scroll state. On ACTION_MOVE it either withholds
 * the event or forwards the horizontal offset to the listener, and then dispatches normally.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dradenix.tool.log.Logger;

public class ScrollControlRelativeLayout extends RelativeLayout {

    private ScrollInterdictListener interdictListener = null;

    public void setOnScrollHorizonInterdictListener(ScrollInterdictListener listener) {
        this.interdictListener = listener;
    }

    public ScrollControlRelativeLayout(Context context) {
        super(context);
        initHalfScreenWidth();
    }

    public ScrollControlRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHalfScreenWidth();
    }

    public ScrollControlRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHalfScreenWidth();
    }

    public ScrollControlRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHalfScreenWidth();
    }

    private int halfScreenWidth;

    /**
     * Computed once in each constructor from the display width; for example, 454 px gives 227, the
     * boundary between touches that start in the left half and the right half.
     */
    private void initHalfScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        halfScreenWidth = dm.widthPixels / 2;
    }

    private int DIRECTION_HORIZONTAL = 1; // 横向滑动
    private int DIRECTION_VERTICAL = 2;// 纵向滑动
    private int DIRECTION_NONE = 0; // 未判定方向

    float deltaX;
    float deltaY;

    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;

    private int direction = DIRECTION_NONE;
    public float startTouchX;
    /**
     * Filled from the listener at ACTION_DOWN. When it is zero, a rightward drag that began in the
     * left half is held back.
     */
    public float canScrollX;
    private int pendingDirection = DIRECTION_NONE;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = downRawX = ev.getRawX();
                downY = downRawY = ev.getRawY();
                if (interdictListener != null) {
                    interdictListener.onActionDown();
                }
                //记录初始按下的x位置
                startTouchX = ev.getRawX();
                //获取当前是否可滑动
                if (interdictListener != null) {
                    canScrollX = interdictListener.getCanScrollX();
                    Logger.debug("syf", "canScrollXDispatch" + canScrollX);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting here means the next gesture starts with no direction.
                direction = DIRECTION_NONE;

                break;

            case MotionEvent.ACTION_MOVE:
                float eX = ev.getRawX();
                float eY = ev.getRawY();

                // Positive when the finger moves left and negative when it moves right, in screen
                // pixels from the down point.
                deltaX = downRawX - eX;
                deltaY = downRawY - eY;
                float distanceX = Math.abs(deltaX);
                float distanceY = Math.abs(deltaY);

                // 通过横纵坐标差值判断方向
                float sub = distanceX - distanceY;
                // Ties count as vertical, so a perfectly diagonal move is never treated as
                // horizontal.
                direction = sub > 0 ? DIRECTION_HORIZONTAL : DIRECTION_VERTICAL;

                if (direction == DIRECTION_HORIZONTAL && distanceX > 10) {

                    // Example: on a 454 px display, a touch at x=100 dragged to x=130 with little
                    // vertical movement gives deltaX=-30. With canScrollX at 0 this returns false,
                    // and the event reaches neither the superclass nor the children.
                    if (startTouchX < halfScreenWidth
                            && canScrollX == 0 && deltaX < 0) {

                        Logger.debug("syf", "canScrollXDispatch" + canScrollX + "startTouchXDispatch" + startTouchX);
                        return false;
                    }

                    // 分发
                    if (interdictListener != null) {
                        // downX equals downRawX, so the listener receives deltaX. Its boolean
                        // result is not used, and the event is still dispatched below.
                        interdictListener.interceptHorizontalScroll(downX - eX);
                    }


                }
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ScrollInterdictListener {

        void onActionDown();

        int getCanScrollX();

        /**
         * @param dX X轴偏移值
         */

        boolean interceptHorizontalScroll(float dX);


    }


}
