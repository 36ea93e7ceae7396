package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * Stand-in for the wearable support library's ComplicationData (the complication system is not
 * served): a short-text complication with its icon and tap action.
 */
public class ComplicationData {
    public static final int TYPE_SHORT_TEXT = 3;

    private final int type;
    private Icon icon;
    private ComplicationText shortText;
    private PendingIntent tapAction;

    private ComplicationData(int type) {
        this.type = type;
    }

    public Icon getIcon() {
        return icon;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    public static class Builder {
        private final ComplicationData data;

        public Builder(int type) {
            data = new ComplicationData(type);
        }

        public Builder setIcon(Icon icon) {
            data.icon = icon;
            return this;
        }

        public Builder setShortText(ComplicationText shortText) {
            data.shortText = shortText;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            data.tapAction = tapAction;
            return this;
        }

        /**
         * Unlike the library's build(), which throws when a type's required field is missing, this
         * one checks nothing.
         */
        public ComplicationData build() {
            return data;
        }
    }
}
