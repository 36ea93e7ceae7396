package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the wearable support library's WatchFaceService (the watch-face host is not served):
 * the engine callbacks the watch face uses. The host (the watch, here a test or the start command)
 * calls them; the engine keeps the ambient state it was last given.
 */
public abstract class WatchFaceService extends WallpaperService {

    @Override
    public abstract Engine onCreateEngine();

    public abstract class Engine extends WallpaperService.Engine {
        private boolean inAmbientMode;

        public void setWatchFaceStyle(WatchFaceStyle style) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        @Override
        public final boolean isInAmbientMode() {
            return inAmbientMode;
        }
    }
}
