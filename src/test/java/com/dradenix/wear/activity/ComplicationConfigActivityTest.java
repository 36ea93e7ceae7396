package com.dradenix.wear.activity;

import android.app.Activity;
import android.app.Dialog;

import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
