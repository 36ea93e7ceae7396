/*
 * Lays out a RoundProgressBar with a max of zero and draws it onto a 100 by 100 bitmap; with no
 * assertions, the test passes if neither step throws.
 */
package com.dradenix.wear.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundProgressBarTest {

    @Test
    public void aMaxOfZeroDrawsTheEmptyRing() {
        RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication());
        bar.setMax(0);
        bar.layout(0, 0, 100, 100);
        bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
