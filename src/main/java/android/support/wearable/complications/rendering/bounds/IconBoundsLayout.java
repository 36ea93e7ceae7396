package android.support.wearable.complications.rendering.bounds;

import android.graphics.Rect;

/** Places the icon at the center of the bounds. */
public class IconBoundsLayout extends BaseComplicationLayout {
    public IconBoundsLayout() {
    }

    @Override
    public void getIconBounds(Rect bounds) {
        this.getBounds(bounds);
        // Same Rect is input and output, so the result overwrites the full bounds.
        ComplicationBoundsUtil.center(bounds, bounds);
    }
}
