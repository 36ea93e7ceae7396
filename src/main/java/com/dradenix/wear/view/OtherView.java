package com.dradenix.wear.view;

import android.content.Context;
import android.view.View;

/**
 * One column's mask over the 7-day strip; its background marks today.
 */
public class OtherView extends View {

    public OtherView(Context context) {
        super(context);
    }
}
