package android.support.wearable.complications.rendering.bounds;

import android.graphics.Rect;

/** Places the small image at the center of the bounds. */
public class SmallImageBoundsLayout extends BaseComplicationLayout {
    public SmallImageBoundsLayout() {
    }

    @Override
    public void getSmallImageBounds(Rect bounds) {
        this.getBounds(bounds);
        // Same Rect is input and output, so the result replaces the full bounds in place.
        ComplicationBoundsUtil.center(bounds, bounds);
    }
}
