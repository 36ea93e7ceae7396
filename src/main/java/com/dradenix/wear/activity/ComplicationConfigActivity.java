/*
 * Shows a one-time user statement before finishing a wear configuration screen. The grant is a
 * boolean stored through DefaultPrefer under STATEMENT_USER_GRANT. When it is unset, onCreate
 * builds the dialog and onResume shows it. Confirming saves the grant if the checkbox stayed
 * checked and then finishes, while cancelling finishes at once. Launch type 2, which is also the
 * default when the intent has no "type" extra, sets RESULT_OK before finishing.
 */
package com.dradenix.wear.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.wear.R;
import com.dradenix.wear.view.StatementDialog;

public class ComplicationConfigActivity extends WearBaseActivity {
    /**
     * Value of the intent's "type" extra, or 2 when it is absent; only 2 makes finishIfReady
     * report RESULT_OK.
     */
    private int mLaunchType;
    private StatementDialog statementDialog;
    /**
     * Mirrors the dialog's checkbox and starts true, so confirming without touching the box still
     * stores the grant.
     */
    private boolean grantChecked = true;


    private static final String[] PERMISSION_ARRAY = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private boolean resumeHandled = false;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLaunchType = intent.getIntExtra("type", 2);
        // Replaces the stored intent so later getIntent calls see the same extras that mLaunchType
        // was read from.
        setIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLaunchType = getIntent().getIntExtra("type", 2);
        if (!isStatementGranted()) {
            // This call only builds and wires the dialog; onResume is what puts it on screen.
            showStatementDialog();
        } else {
            finishIfReady();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statementDialog != null && statementDialog.isShowing()) {
            statementDialog.dismiss();
        }
        // Cleared so the next onResume checks the grant again and re-shows a dialog that was
        // dismissed here.
        resumeHandled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumeHandled) {
            if (!isStatementGranted()) {
                // Showing the dialog and returning keeps the activity open until onConfirm or
                // onCancel runs.
                if (statementDialog != null && !statementDialog.isShowing()) {
                    statementDialog.show();
                    return;
                }
            }
            finishIfReady();
        }
    }

    private void finishIfReady() {
        if (canFinish()) {
            if (mLaunchType == 2) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    private boolean canFinish() {
        return true;
    }

    private boolean isStatementGranted() {
        return new DefaultPrefer().getBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, false);
    }

    private void saveStatementGranted(boolean status) {
        new DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, Boolean.valueOf(status));
    }

    private void showStatementDialog() {
        if (statementDialog == null) {
            statementDialog = new StatementDialog(this, R.style.CustomDialog);
            // Not cancelable, so the back key and outside taps cannot close it; only the dialog's
            // own confirm and cancel end it.
            statementDialog.setCancelable(false);
            statementDialog.setListener(new StatementDialog.StatementDialogListener() {
                @Override
                public void onConfirm() {
                    statementDialog.dismiss();
                    statementDialog = null;
                    // With the box unchecked, confirming lets this launch finish but leaves the
                    // flag unset, so the statement appears again next time.
                    if (grantChecked) {
                        saveStatementGranted(true);
                    }
                    finishIfReady();
                }

                @Override
                public void onCancel() {
                    statementDialog.dismiss();
                    // Finishes without setResult, so the caller receives the default
                    // RESULT_CANCELED.
                    finish();
                }

                @Override
                public void onCheckedChanged(boolean status) {
                    grantChecked = status;
                }
            });
        }
    }
}
