package android.support.wearable.complications;

import android.content.Context;

/**
 * Stand-in for the wearable support library's ComplicationText (the complication system is not
 * served): plain text only.
 */
public class ComplicationText {
    private final CharSequence text;

    private ComplicationText(CharSequence text) {
        this.text = text;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text);
    }

    public CharSequence getText(Context context, long dateTimeMillis) {
        return text;
    }
}
