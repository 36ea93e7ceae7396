package android.support.wearable.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * Stand-in for the wearable support library's CanvasWatchFaceService (the watch-face host is not
 * served). Its engine draws the face into a bitmap the size of the screen whenever it is
 * invalidated; getFrame() hands the last frame to the host.
 */
public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawFrame = this::draw;
        private Bitmap frame;

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Draws a new frame on the main thread, once for any number of calls before it. */
        public void invalidate() {
            handler.removeCallbacks(drawFrame);
            handler.post(drawFrame);
        }

        public void postInvalidate() {
            invalidate();
        }

        public Bitmap getFrame() {
            return frame;
        }

        private void draw() {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            if (frame == null) {
                frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            }
            onDraw(new Canvas(frame), new Rect(0, 0, frame.getWidth(), frame.getHeight()));
        }
    }
}
