package android.support.wearable.watchface;

import android.app.Service;

/**
 * Stand-in for the wearable support library's WatchFaceStyle (the watch-face host is not served):
 * the builder calls the watch face makes. No host reads the style here.
 */
public class WatchFaceStyle {

    private WatchFaceStyle() {
    }

    public static class Builder {
        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle();
        }
    }
}
