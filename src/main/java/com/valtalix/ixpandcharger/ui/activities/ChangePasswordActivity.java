/*
 * Lets the user set a new password: the stored password is shown, and the submit button is enabled
 * only after both new-password fields pass an eight-character test. Each field's watcher first
 * checks the other field through j_2.b, then passes its own text to updateSubmitButton, which sets
 * the button's enabled state and background. Cancel and submit clicks go to ViewClickListener and
 * ActionClickListener, built with codes 1 and 0.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.datastore.preferences.protobuf.j_2;

import androidx.databinding.DataBindingUtil;
import com.valtalix.ixpandcharger.R;
import base.BaseActivity;
import app.ui.binding.RetypePasswordBindingBase;
import handlers.ViewClickListener;
import app.callbacks2.ActionClickListener;
import app.prefs.AppSettings;

public class ChangePasswordActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public RetypePasswordBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password);

        // Starts disabled so nothing can be submitted before either field has been checked.
        binding.actionButton.setEnabled(false);
        binding.currentPasswordView.setText(AppSettings.getPassword());
        binding.newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button changes only while the value j_2.b gives for the retype field is at
                // least 8; otherwise this keystroke leaves the button in whatever state it already
                // had.
                if (j_2.b(binding.retypePasswordEdit) >= 8) {
                    updateSubmitButton(ChangePasswordActivity.this, charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        binding.retypePasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same gate in the other direction: the new-password field must pass before the
                // retype text is judged.
                if (j_2.b(binding.newPasswordEdit) >= 8) {
                    updateSubmitButton(ChangePasswordActivity.this, charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        binding.cancelButton.setOnClickListener(new ViewClickListener(1, this));
        binding.actionButton.setOnClickListener(new ActionClickListener(0, this));
    }

    /**
     * Static so the watchers can pass the activity in. For example, a 7-character string disables
     * the button and sets the disabled background, while 8 or more characters enable it with the
     * normal background.
     */
    public static void updateSubmitButton(ChangePasswordActivity activity, String s) {
        if (s.length() >= 8) {
            activity.binding.actionButton.setEnabled(true);
            activity.binding.actionButton.setBackground(activity.getDrawable(R.drawable.button_rounded));
        } else {
            activity.binding.actionButton.setEnabled(false);
            activity.binding.actionButton.setBackground(activity.getDrawable(R.drawable.button_rounded_disabled));

        }
    }


}
