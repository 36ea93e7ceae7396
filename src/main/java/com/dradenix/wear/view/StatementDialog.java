/*
 * Shows the privacy statement layout as a dialog and sends each confirm or cancel click and each
 * checkbox change to a single listener. The checkbox starts out checked.
 */
package com.dradenix.wear.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dradenix.wear.R;

/**
 * The privacy statement that WelcomeActivity's agreement shows, with its checkbox and the confirm
 * and cancel buttons, as a dialog; the listener gets the answer.
 */
public class StatementDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private StatementDialogListener listener;

    public StatementDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.welcome_agreement);
        ((TextView) findViewById(R.id.tv_first_run_agreement_content)).setText(R.string.permission_content_tips);
        CheckBox checkBox = findViewById(R.id.checkbox_not_show_next_time);
        // The checked state is set before the change listener is attached, so this initial value
        // is never reported.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setListener(StatementDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onCheckedChanged(isChecked);
    }

    public interface StatementDialogListener {
        void onConfirm();

        void onCancel();

        void onCheckedChanged(boolean status);
    }
}
