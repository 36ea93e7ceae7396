package com.dradenix.wear.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Same views as the list holder, used for one grid cell.
 */
public class GridItemHolder {
    public LinearLayout layout;
    public ImageView icon;
    public TextView title;
}
