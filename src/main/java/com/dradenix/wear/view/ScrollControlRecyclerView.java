package com.dradenix.wear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the horizontal alert and life-index lists.
 */
public class ScrollControlRecyclerView extends RecyclerView {

    public ScrollControlRecyclerView(Context context) {
        super(context);
    }

    public ScrollControlRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the list can still move horizontally in that direction (negative: back to its start).
     */
    public boolean canScrollInDirection(int direction) {
        return canScrollHorizontally(direction);
    }
}
