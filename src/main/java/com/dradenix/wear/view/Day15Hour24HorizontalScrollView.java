/*
 * Horizontal scroll view that passes each scroll change to a ScrollListener and hides a y-axis
 * while a scroll is in progress. On the first horizontal change it calls showYAxis(false) and
 * posts message 11. ScrollHandler then checks the internal OverScroller, found by reflection in
 * init, every 300 ms. Once the scroller has finished, the handler posts message 12, which shows
 * the axis again. The furthest horizontal offset reached is kept in maxScrollX.
 */
package com.dradenix.wear.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.dradenix.tool.DeviceTool;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class Day15Hour24HorizontalScrollView extends HorizontalScrollView {

    public Day15Hour24HorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    private ScrollHandler handler;
    /**
     * Called from both constructors. If the reflection fails, scroller stays null and the axis is
     * never hidden.
     */
    public void init(Context context) {
        try {
            // The internal scroller tells when a fling has finished
            Field field = HorizontalScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Object object = field.get(this);
            if (object != null && object instanceof OverScroller) {
                scroller = (OverScroller) object;
            }
        } catch (Exception e) {
            //ignore
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        configuration.getScaledTouchSlop();
        scale = DeviceTool.getScreenWidth();
        handler = new ScrollHandler(this);
    }

    /**
     * Holds the view through a WeakReference, so pending delayed messages do not keep the view
     * reachable. It handles messages on the main looper whichever thread posts them.
     */
    private static class ScrollHandler extends Handler {

        private WeakReference<Day15Hour24HorizontalScrollView> viewRef;

        public ScrollHandler(Day15Hour24HorizontalScrollView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Day15Hour24HorizontalScrollView view = viewRef.get();
            // If the view has been collected or has no listener, the message is dropped and the
            // polling chain ends.
            if (view != null && view.listener != null) {
                switch (msg.what) {
                    // Example: a scroll starts at 0 ms. At 300 ms the scroller is still running,
                    // so 11 is posted again. At 600 ms it has finished, so 12 is posted, and the
                    // axis returns at 900 ms.
                    case 11:
                        if (view.scroller != null && !view.scroller.isFinished()) {
                            sendEmptyMessageDelayed(11, 300);
                        } else {
                            sendEmptyMessageDelayed(12, 300);
                        }
                        break;
                    case 12: {
                        view.listener.showYAxis(true);
                        view.yAxisHidden = false;
                        break;
                    }
                }
            }
        }
    }

    public interface ScrollListener {
        void onScrolled(int l, int t, int ol, int ot);
        void showYAxis(boolean show);
    }

    private ScrollListener listener;
    @Override
    @SuppressLint("NewApi")
    protected void onScrollChanged(int l, int t, int ol, int ot) {
        super.onScrollChanged(l, t, ol, ot);
        // yAxisHidden lets only the first change of a scroll hide the axis and start one polling
        // chain. Comparing with lastScrollX skips calls in which the horizontal offset did not
        // move.
        if (isApi14Plus && !yAxisHidden && lastScrollX != l) {
            if (listener != null && scroller != null && handler != null) {
                yAxisHidden = true;
                listener.showYAxis(false);
                handler.sendEmptyMessageDelayed(11, 300L);
            }
        }
        this.lastScrollX = l;
        if (lastScrollX > maxScrollX) {
            maxScrollX = lastScrollX;
        }
        if (listener != null) {
            this.listener.onScrolled(l, t, ol, ot);
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    private OverScroller scroller;
    private float maxScrollX;
    private float lastScrollX;
    private float scale = 0.0F;

    private boolean yAxisHidden = false;
    private boolean isApi14Plus = Build.VERSION.SDK_INT >= 14;

    public Day15Hour24HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
