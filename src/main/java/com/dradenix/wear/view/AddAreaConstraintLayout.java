/*
 * Intercepts a short, nearly horizontal drag over its children and turns it into back navigation
 * in AreaManagementActivity. From fragment 1 the drag switches to fragment 0; from any other
 * fragment it finishes the activity. The touch-down point is kept in fields, so each move event is
 * measured against the start of the gesture.
 */
package com.dradenix.wear.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.wear.activity.AreaManagementActivity;

public class AddAreaConstraintLayout extends ConstraintLayout {
    /**
     * Set only by the two-argument constructor. When it is null the cast below yields null, so the
     * swipe is still intercepted but nothing navigates.
     */
    private Context context;

    public AddAreaConstraintLayout(Context context) {
        super(context);
    }

    private float touchDownX;
    private float touchDownY;
    public AddAreaConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a touch down at (100, 50) and a move to (120, 55) give subX 20 and subY
                // 5, which pass the test. A perfectly level move (subY 0) does not pass.
                float subX = Math.abs(touchDownX - x);
                float subY = Math.abs(touchDownY - y);
                // A mostly horizontal swipe returns to the first fragment or closes the screen
                if (subX > 15 && subY < 10 && subY > 0) {
                    Activity a = (Activity) context;
                    if (a instanceof AreaManagementActivity) {
                        AreaManagementActivity activity = (AreaManagementActivity) a;
                        if (activity.getCurrentFragment() == 1){
                            activity.switchFragment(0);
                            return true;
                        }else
                            activity.finish();

                    }
                    return true;

                }
                break;
        }
        return false;
    }
}
