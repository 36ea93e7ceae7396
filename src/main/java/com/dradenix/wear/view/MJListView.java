/*
 * A ListView that checks on every third move event whether the gesture is mostly horizontal or
 * vertical, and tells its parent whether it may intercept the touches.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MJListView extends ListView {
    private float lastX;
    private float lastY;
    private int DIRECTION_HORIZONTAL = 1;

    private int DIRECTION_VERTICAL = 2;

    private int direction = 0;

    public MJListView(Context context) {
        super(context);
    }

    public MJListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only every third move is sampled, and the distance is measured from the previous
                // sample. Example: a sample moving 5 px across and 12 px down gives 5 - 12 < 0, so
                // vertical; ties also count as vertical.
                if (++moveCount % 3 == 0) {
                    float curX = ev.getRawX();
                    float curY = ev.getRawY();

                    deltaX = lastX - curX;
                    deltaY = lastY - curY;

                    lastX = curX;
                    lastY = curY;

                    direction = (Math.abs(deltaX) - Math.abs(deltaY)) > 0 ? DIRECTION_HORIZONTAL : DIRECTION_VERTICAL;
                    if (direction == DIRECTION_VERTICAL) {
                        // A vertical drag keeps the parent from intercepting, so the list gets it;
                        // a horizontal drag lets the parent take the gesture.
                        requestDisallowInterceptTouchEvent(true);
                    } else {
                        requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                // Each gesture starts with the parent blocked from intercepting.
                requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }
    int moveCount = 0;
    float deltaX;
    float deltaY;

}
