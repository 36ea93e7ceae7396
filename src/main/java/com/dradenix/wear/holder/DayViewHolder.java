package com.dradenix.wear.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for one day cell's layout, title and icon views (layout_day_view).
 */
public class DayViewHolder {
    public LinearLayout layout;
    public TextView title;
    public ImageView icon;
}
