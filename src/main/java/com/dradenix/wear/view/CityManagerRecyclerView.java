/*
 * Intercepts a short, nearly horizontal drag over the list, measuring each move against the stored
 * touch-down point. When AreaManagementActivity is showing fragment 0, the drag finishes the
 * activity. The distance thresholds are the same as in AddAreaConstraintLayout.
 */
package com.dradenix.wear.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.wear.activity.AreaManagementActivity;

public class CityManagerRecyclerView extends RecyclerView {
    /**
     * Null when the one-argument constructor is used. In that case a swipe is intercepted but
     * nothing navigates.
     */
    private Context context;

    public CityManagerRecyclerView(Context context) {
        super(context);
    }

    private float touchDownX;
    private float touchDownY;
    public CityManagerRecyclerView(Context context, AttributeSet attrs) {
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
                float subX = Math.abs(touchDownX - x);
                float subY = Math.abs(touchDownY - y);
                // A mostly horizontal swipe on the first fragment closes the screen
                if (subX > 15 && subY < 10 && subY > 0) {
                    Activity a = (Activity) context;
                    if (a instanceof AreaManagementActivity) {
                        AreaManagementActivity activity = (AreaManagementActivity) a;
                        if (activity.getCurrentFragment() == 0)
                            activity.finish();

                    }
                    // Returning true here, on any fragment, takes the rest of the gesture away
                    // from the list's children.
                    return true;

                }
                break;
        }
        return false;
    }
}
