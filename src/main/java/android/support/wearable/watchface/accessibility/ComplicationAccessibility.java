/*
 * Produces a spoken description for a complication as TimeDependentText. A content description
 * that is not always empty is returned unchanged; otherwise the image description, body text,
 * title and a type-specific fallback are joined in that order with
 * ComplicationTextTemplate.Builder. When none of these exists, plain empty text is returned
 * instead of an empty template.
 */
package android.support.wearable.watchface.accessibility;

import android.content.Context;
import android.support.wearable.R;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.complications.ComplicationTextTemplate;
import android.support.wearable.complications.TimeDependentText;

/** Builds the accessibility text for a complication. */
public class ComplicationAccessibility {
    public ComplicationAccessibility() {
    }

    public static TimeDependentText buildAccessibilityText(Context context, ComplicationData data) {
        ComplicationText complicationText = data.getContentDescription();
        // isAlwaysEmpty rejects only text that can never be non-empty; text that is empty just at
        // some times is still returned.
        if (complicationText != null && !complicationText.isAlwaysEmpty()) {
            return complicationText;
        } else {
            ComplicationText complicationImageContentDescription =
                    data.getImageContentDescription();
            ComplicationText text = null;
            ComplicationText title;
            ComplicationText bodyText;
            // Only TYPE_LONG_TEXT reads the long fields; every other type, ranged value included,
            // reads the short text and title.
            if (data.getType() == ComplicationData.TYPE_LONG_TEXT) {
                bodyText = data.getLongText();
                title = data.getLongTitle();
            } else {
                bodyText = data.getShortText();
                title = data.getShortTitle();
            }

            ComplicationTextTemplate.Builder complicationTemplateBuilder = new ComplicationTextTemplate.Builder();
            // isTemplateBuilderEmpty records whether anything was added, so the builder can be
            // bypassed; hasTextOrTitle ignores the image description, so a ranged value with just
            // an image description still gets its numeric fallback.
            boolean isTemplateBuilderEmpty = true;
            boolean hasTextOrTitle = false;
            if (complicationImageContentDescription != null &&
                    !complicationImageContentDescription.isAlwaysEmpty()) {
                complicationTemplateBuilder.addText(complicationImageContentDescription);
                isTemplateBuilderEmpty = false;
            }

            if (bodyText != null && !bodyText.isAlwaysEmpty()) {
                complicationTemplateBuilder.addText(bodyText);
                isTemplateBuilderEmpty = false;
                hasTextOrTitle = true;
            }

            if (title != null && !title.isAlwaysEmpty()) {
                complicationTemplateBuilder.addText(title);
                isTemplateBuilderEmpty = false;
                hasTextOrTitle = true;
            }

            // Types not listed leave text null, so their result comes only from the builder.
            switch (data.getType()) {
                case ComplicationData.TYPE_RANGED_VALUE:
                    if (!hasTextOrTitle) {
                        float value = data.getValue();
                        float maxValue = data.getMaxValue();
                        // For value 3 and max 10, both floats are passed to the
                        // a11y_template_range string resource.
                        text = ComplicationText.plainText(context.getString(R.string.a11y_template_range, value, maxValue));
                    }
                    break;
                case ComplicationData.TYPE_NO_PERMISSION:
                    // No-permission and no-data messages are set even when body or title exist,
                    // and are appended after them.
                    text = ComplicationText.plainText(context.getString(R.string.a11y_no_permission));
                    break;
                case ComplicationData.TYPE_NO_DATA:
                    text = ComplicationText.plainText(context.getString(R.string.a11y_no_data));
                    break;
            }

            // With no pieces the result is empty plain text; with only a fallback, that text
            // alone.
            if (text == null && isTemplateBuilderEmpty) {
                return ComplicationText.plainText("");
            } else if (text != null) {
                if (isTemplateBuilderEmpty) {
                    return text;
                }

                // The fallback always goes last, after the image description, body and title.
                complicationTemplateBuilder.addText(text);
            }

            return complicationTemplateBuilder.build();
        }
    }
}
