/*
 * Extends GridViewPager with touch bookkeeping that decides, per gesture, whether the parent view
 * may take over the touch stream. dispatchTouchEvent records the down point and classifies each
 * move as horizontal or vertical. It reports horizontal steps to the Listener and toggles
 * requestDisallowInterceptTouchEvent. onInterceptTouchEvent applies a simpler rule based on
 * scrollOffset alone. The public scrollOffset, which this class only reads, gates everything at a
 * threshold of 10. scrollTo drops scrolls during a vertical gesture while canScroll is false.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradenix.wear.listener.InterceptStateListener;
import com.dradenix.wear.view.wearable.GridViewPager;

public class ScrollGridViewPager extends GridViewPager {
    // 是否允许竖向滑动
    private boolean canScroll = true;
    /**
     * Raw X of the latest down; a down left of halfScreenWidth, with scrollOffset under 10, lets
     * rightward swipes go to the parent.
     */
    public float downX;
    public float scrollOffset;

    public ScrollGridViewPager(Context context) {
        super(context);
    }

    public ScrollGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Listener horizonInterdictListener = null;

    /**
     * A page that follows the horizontal drags on it; onPageReset comes with each touch down.
     */
    public interface Listener {
        /**
         * Receives the X step since the previous move, positive when the finger moves left; the
         * return value is ignored here.
         */
        boolean onScroll(float distance);

        void onPageReset();
    }

    public void setOnScrollHorizonInterdictListener(Listener listener) {
        horizonInterdictListener = listener;
    }

    private int getListScrollY() {
        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }
        return 0;
    }

    /**
     * startX and startY anchor the whole gesture, while lastX holds the previous move so onScroll
     * gets increments.
     */
    private float startX;
    private float lastX;
    private float startY;
    float deltaX;
    float deltaY;
    private int directionHorizontal = 1;
    private int directionVertical = 2;
    private int directionIdle = 0;
    private int scrollDirection = 0;
    /**
     * Computed once at construction from the display width; for example, a 454 px wide display
     * gives 227.
     */
    private int halfScreenWidth =  getResources().getDisplayMetrics().widthPixels / 2;

    public InterceptStateListener interceptStateListener;

    public boolean isCanScroll() {
        return canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                lastX = startX;
                startY = ev.getRawY();
                if (horizonInterdictListener != null) {
                    horizonInterdictListener.onPageReset();
                }
                downX = ev.getRawX();
                if (interceptStateListener != null){
                    // A new gesture tells the listener canIntercept(true) when scrollOffset is
                    // under 10, else false.
                    if (scrollOffset < 10){
                        interceptStateListener.canIntercept(true);
                    }else {
                        interceptStateListener.canIntercept(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Going back to idle lets scrollTo run again once a vertical gesture ends.
                scrollDirection = directionIdle;
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollDirection = directionIdle;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                // Measured from the down point, not the last move, so the direction reflects the
                // whole drag; a positive deltaX means the finger went left.
                deltaX = startX - currentX;
                deltaY = startY - currentY;
                float distanceX = Math.abs(deltaX);
                float distanceY = Math.abs(deltaY);
                //判断滑动的方向
                scrollDirection = distanceX - distanceY > 0 ? directionHorizontal : directionVertical;
                // Horizontal drags of 10 px or less from the down point change nothing here.
                if (scrollDirection == directionHorizontal && distanceX > 10) {
                    // deltaX < 0 means the finger moved right. A rightward swipe that starts in
                    // the left half with offset under 10 is left to the parent; any other
                    // horizontal swipe is kept from it.
                    if (downX < halfScreenWidth && scrollOffset < 10 && deltaX < 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        if (interceptStateListener != null){
                            interceptStateListener.canIntercept(true);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (horizonInterdictListener != null) {
                        // For example, lastX 200 and currentX 190 report 10.
                        horizonInterdictListener.onScroll((lastX - currentX));
                    }
                }
                // Updated on every move, vertical ones included, so the next increment covers only
                // one move.
                lastX = currentX;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Applies the scrollOffset rule on each intercept check, without the swipe-direction
        // exception; GridViewPager still makes the real intercept decision.
        if (scrollOffset < 10) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (interceptStateListener != null){
                interceptStateListener.canIntercept(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (interceptStateListener != null){
                interceptStateListener.canIntercept(false);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // 判断是否是竖直滑动并且是否允许竖直滑动
        if (scrollDirection != directionVertical || canScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setChangeInterceptStateListener(InterceptStateListener changeInterceptStateListener) {
        this.interceptStateListener = changeInterceptStateListener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
