package com.dradenix.wear.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for one list row's layout, title and icon views.
 */
public class ListItemHolder {
    public LinearLayout layout;
    public TextView title;
    public ImageView icon;
}
