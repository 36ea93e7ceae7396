/*
 * Splits the complication's bounds between short text, short title and icon, depending on whether
 * the data carries an icon or a short title and on whether ComplicationBoundsUtil.isWide judges
 * the bounds wide. Each getter starts from getBounds in the caller's Rect and narrows it with
 * ComplicationBoundsUtil helpers, or empties the Rect when that element is absent. An icon takes
 * precedence over a short title, so a title is laid out only when there is no icon.
 */
package android.support.wearable.complications.rendering.bounds;

import android.graphics.Rect;
import android.support.wearable.complications.ComplicationData;
import android.text.Layout;

/** Layout for short text with an optional icon or short title. */
public class DefaultComplicationLayout extends BaseComplicationLayout {
    /**
     * Scratch rectangle for getTextAlignment to test the bounds' width without allocating; each
     * call overwrites it.
     */
    private final Rect bounds = new Rect();

    public DefaultComplicationLayout() {
    }

    @Override
    public void getShortTextBounds(Rect outBounds) {
        ComplicationData data = this.getComplicationData();
        this.getBounds(outBounds);
        // The icon case is checked first, so a short title present alongside an icon is ignored,
        // matching getShortTitleBounds, which gives the title no space then.
        if (data.getIcon() != null) {
            if (ComplicationBoundsUtil.isWide(outBounds)) {
                // Wide bounds put text and icon side by side: text gets the alignRight part here,
                // and the icon the alignLeft part in getIconBounds.
                ComplicationBoundsUtil.alignRight(outBounds, outBounds);
            } else {
                // Narrow bounds stack them: text gets center then alignBottom here, and the icon
                // gets center then alignTop in getIconBounds.
                ComplicationBoundsUtil.center(outBounds, outBounds);
                ComplicationBoundsUtil.alignBottom(outBounds, outBounds);
            }
        } else if (data.getShortTitle() != null) {
            ComplicationBoundsUtil.alignTop(outBounds, outBounds);
        }

    }

    @Override
    public void getShortTitleBounds(Rect outBounds) {
        ComplicationData data = this.getComplicationData();
        // Same condition as getMaxLines, so the title only has bounds in the case where the text
        // was given the alignTop part.
        if (data.getIcon() == null && data.getShortTitle() != null) {
            this.getBounds(outBounds);
            ComplicationBoundsUtil.alignBottom(outBounds, outBounds);
        } else {
            outBounds.setEmpty();
        }

    }

    @Override
    public int getMaxLines() {
        ComplicationData data = this.getComplicationData();
        // Returns 80 only when a title without an icon shares the space, and 16 in every other
        // case, including data with neither.
        if (data.getShortTitle() != null && data.getIcon() == null) {
            return 80;
        } else {
            return 16;
        }
    }

    @Override
    public int getTextPadding() {
        return 48;
    }

    @Override
    public Layout.Alignment getAlignment() {
        return this.getTextAlignment();
    }

    @Override
    public void getIconBounds(Rect outBounds) {
        ComplicationData data = this.getComplicationData();
        if (data.getIcon() == null) {
            outBounds.setEmpty();
        } else {
            this.getBounds(outBounds);
            if (ComplicationBoundsUtil.isWide(outBounds)) {
                ComplicationBoundsUtil.alignLeft(outBounds, outBounds);
            } else {
                // After alignTop, center is applied a second time to the top part.
                ComplicationBoundsUtil.center(outBounds, outBounds);
                ComplicationBoundsUtil.alignTop(outBounds, outBounds);
                ComplicationBoundsUtil.center(outBounds, outBounds);
            }
        }

    }

    @Override
    public Layout.Alignment getTextAlignment() {
        ComplicationData data = this.getComplicationData();
        this.getBounds(this.bounds);
        Layout.Alignment alignment;
        // Normal alignment only for a wide layout with an icon, where the text sits beside it; all
        // other cases are centered.
        if (ComplicationBoundsUtil.isWide(this.bounds) && data.getIcon() != null) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }

        return alignment;
    }
}
