/*
 * A ScrollView that lets its parent take horizontal swipes while keeping vertical ones, and
 * reports quick taps to a listener. The intercept check measures from the touch-down point. A
 * styleable flag can make it block the parent for every gesture instead.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dradenix.tool.log.Logger;
import com.dradenix.wear.R;

public class MJScrollView extends ScrollView {
    boolean disableInterrupt=false;

    public MJScrollView(Context context) {
        super(context);
    }

    public MJScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MJScrollView);
        // The disableInterrupt attribute of the MJScrollView styleable. When it is true, the parent
        // is asked on every intercept check not to intercept.
        disableInterrupt=a.getBoolean(R.styleable.MJScrollView_disableInterrupt, false);
        Logger.debug("syf", "disableInterupt" + disableInterrupt);
        a.recycle();
    }
    private float downX;
    private float downY;
    float deltaX;
    float deltaY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag set, the parent is blocked on every intercept check, whatever the
        // direction.
        if (disableInterrupt){
            requestDisallowInterceptTouchEvent(true);
        }else {
            int action = ev.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curX = ev.getRawX();
                    float curY = ev.getRawY();

                    deltaX = downX - curX;
                    deltaY = downY - curY;

                    float absDX = Math.abs(deltaX);
                    float absDY = Math.abs(deltaY);
                    // The parent may intercept only when the horizontal distance from the down
                    // point beats the vertical one and also exceeds 30 px. Example: down at (100,
                    // 200) and now at (140, 210) gives 40 > 10 and 40 > 30, so the parent may
                    // intercept.
                    if ((absDX - absDY) > 0 && absDX > 30) {
                        requestDisallowInterceptTouchEvent(false);
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                // Once the gesture is cancelled or ends, the parent may intercept again.
                case MotionEvent.ACTION_CANCEL:
                    requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                tapDownX = ev.getRawX();
                tapDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts when the finger lifts within 1000 ms and moved less than 10 px on
                // each axis. super still receives the event either way.
                if (tapListener != null && System.currentTimeMillis() - touchDownTime < 1000 && Math.abs(ev.getRawX() - tapDownX) < 10 && Math.abs(ev.getRawY() - tapDownY) < 10) {
                    tapListener.onSingleTap();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    long touchDownTime;
    float tapDownX;
    float tapDownY;
    TapListener tapListener;

    /**
     * Passing null stops tap reports.
     */
    public void setOnSingelTapListener(TapListener listener) {
        tapListener = listener;
    }

    public interface TapListener {
        void onSingleTap();
    }
}
