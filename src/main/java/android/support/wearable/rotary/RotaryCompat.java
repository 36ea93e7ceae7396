package android.support.wearable.rotary;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.wearable.platform.PlatformVersion;
import android.view.MotionEvent;

import com.google.android.wearable.input.RotaryEncoderHelper;

/**
 * Compatibility helper to access the Rotary input support on API 23 and later.
 */
@Deprecated
@TargetApi(23)
public class RotaryCompat {
    /**
     * Determines if the specified motion event is the result of a physical rotary scroll.
     *
     * @param motionEvent a generic motion event being processed.
     * @return Returns true if rotary input is supported and the event is from a rotary encoder.
     */
    @Deprecated
    public static boolean isFromRotary(MotionEvent motionEvent) {
        // Short-circuits, so the encoder helper is never consulted on unsupported platforms.
        return isRotarySupported() && RotaryEncoderHelper.isFromRotaryEncoder(motionEvent);
    }

    /**
     * Returns the value of the rotator of a MotionEvent.
     *
     * @param ev MotionEvent to read the rotary axis value from.
     * @return float value of the rotator, if rotary input is not supported will always
     * return 0.
     */
    @Deprecated
    public static float getRotaryValue(MotionEvent ev) {
        if (isRotarySupported()) {
            return RotaryEncoderHelper.getRotaryAxisValue(ev);
        } else {
            // Zero lets callers that scroll by this value move nothing on unsupported platforms.
            return 0;
        }
    }

    /**
     * Returns the scale factor for scrolling. See {@link
     * RotaryEncoderHelper#getScaledScrollFactor(Context)}. Returns 64 if rotary input is not
     * supported.
     */
    @Deprecated
    public static float getScrollFactor(Context context) {
        if (isRotarySupported()) {
            return RotaryEncoderHelper.getScaledScrollFactor(context);
        } else {
            // Fixed fallback, so callers always get a nonzero factor when rotary input is
            // unavailable.
            return 64;
        }
    }

    /**
     * Every public method gates on this check: rotary input counts as supported only from platform
     * version 1 upward.
     */
    private static boolean isRotarySupported() {
        return PlatformVersion.getVersion() >= 1;
    }
}
