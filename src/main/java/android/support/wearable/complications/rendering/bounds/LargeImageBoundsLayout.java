package android.support.wearable.complications.rendering.bounds;

import android.graphics.Rect;

/** Places the large image at the center of the bounds. */
public class LargeImageBoundsLayout extends BaseComplicationLayout {
    public LargeImageBoundsLayout() {
    }

    @Override
    public void getLargeImageBounds(Rect bounds) {
        this.getBounds(bounds);
        // Same Rect is input and output, so the result replaces the full bounds in place.
        ComplicationBoundsUtil.center(bounds, bounds);
    }
}
