/*
 * Drives ComplicationConfigActivity under Robolectric and checks how its statement dialog ends it.
 * Confirming must store the grant flag in DefaultPrefer and set RESULT_OK; cancelling must leave
 * the flag false and set RESULT_CANCELED. The answer helper builds and sets up the activity, takes
 * the latest dialog, asserts that it is showing, clicks the given button and asserts that the
 * activity is finishing. granted reads the stored flag and falls back to false when it was never
 * written.
 */
package com.dradenix.wear.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplicationConfigActivityTest {

    private boolean granted() {
        return new DefaultPrefer().getBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, false);
    }

    /** Opens the activity as the provider chooser does and answers its statement dialog. */
    private Activity answer(int button) {
        Activity activity = Robolectric.buildActivity(ComplicationConfigActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void confirmStoresTheGrantAndReturnsOk() {
        assertEquals(Activity.RESULT_OK, shadowOf(answer(R.id.confirm)).getResultCode());
        assertTrue(granted());
    }

    @Test
    public void cancelReturnsCanceled() {
        assertEquals(Activity.RESULT_CANCELED, shadowOf(answer(R.id.cancel)).getResultCode());
        assertFalse(granted());
    }

    @Test
    public void theTypeOfANewIntentDecidesTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplicationConfigActivity.class);
        // The first intent carries type 1, and a second intent with type 2 arrives after setup.
        // Confirming after that must still set RESULT_OK; the test checks only that result.
        ActivityController<ComplicationConfigActivity> controller =
                Robolectric.buildActivity(ComplicationConfigActivity.class, new Intent(intent).putExtra("type", 1)).setup();

        controller.newIntent(new Intent(intent).putExtra("type", 2));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }
}
