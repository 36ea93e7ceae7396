/*
 * A horizontal scroll view whose touch handling can be switched off with the public touchEnabled
 * flag. While the flag is false, dispatchTouchEvent and onTouchEvent both return false without
 * reaching the superclass, so neither the view nor its children react.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MojiScrollView extends HorizontalScrollView {

    public MojiScrollView(Context context) {
        super(context);
    }

    public MojiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MojiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Checked on each event, so a change takes effect from the next touch.
     */
    public boolean touchEnabled = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!this.touchEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.touchEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }
}
