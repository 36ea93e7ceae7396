package com.dradenix.wear.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Same views as the day holder, used for one night cell (layout_night_view).
 */
public class NightViewHolder {
    public LinearLayout layout;
    public ImageView icon;
    public TextView title;
}
