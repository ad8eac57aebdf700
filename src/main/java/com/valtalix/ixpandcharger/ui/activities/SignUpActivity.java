/*
 * Runs a sign-up form with name, phone, password, confirm and email fields. It pre-fills and locks
 * the email when a saved, locked address exists. Each field is watched for length errors, and
 * edits to name and phone recompute whether the continue button is enabled. updateSubmitButton is
 * the one place that sets the button's state and background, driven by the length of the string
 * passed in; the watchers pass an empty string to force it off. Focus, continue and back-icon
 * listeners are attached last, each given this activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valtalix.ixpandcharger.R;

import app.callbacks2.ClickHandler;
import app.callbacks2.PasswordFocusListener;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import app.ui.binding.AccountFormBindingBase;
import listeners.FocusChangeListener;
import base.BaseActivity;
import androidx.databinding.DataBindingUtil;

public class SignUpActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Threshold read by updateSubmitButton; a string shorter than this disables the button.
     */
    public static final int DEFAULT_PASSWORD_MIN_LENGTH = 8;

    /**
     * Assigned in onCreate before any listener is attached; the static updateSubmitButton reaches
     * the views through this field.
     */
    public AccountFormBindingBase binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);

        String email = AppSettings.getSavedEmail();
        // The email is locked only when the saved value is non-empty and marked locked. Otherwise
        // the field is explicitly made editable, so both branches set enabled and focusable.
        if (!TextUtils.isEmpty(email) && AppSettings.isSavedEmailLocked()) {
            binding.emailInput.setText(email);
            binding.emailInput.setFocusable(false);
            binding.emailInput.setEnabled(false);
        } else {
            binding.emailInput.setEnabled(true);
            binding.emailInput.setFocusable(true);
        }
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is recomputed when every listed field already has content; if
                // any is empty the button is disabled.
                if ((androidx.datastore.preferences.protobuf.j_2.b(binding.phoneInput) >= 6) &&
                        (!TextUtils.isEmpty(binding.passwordInput.getText().toString())) &&
                        (!TextUtils.isEmpty(binding.confirmInput.getText().toString())) &&
                        (!TextUtils.isEmpty(binding.emailInput.getText().toString())))
                    updateSubmitButton(SignUpActivity.this, s.toString());
                else
                    updateSubmitButton(SignUpActivity.this, "");
                // This limit check is independent of the gate above: 70 characters pass, 71 show
                // the error, and deleting back to 70 clears it by setting the error to null.
                if (s.length() > 70) {
                    binding.passwordLayout.setError(getString(R.string.str_signup_password_error));
                } else {
                    binding.passwordLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same gate as above with both length checks of at least 6; when it passes the
                // button follows the length of the text just changed, otherwise it is disabled.
                if ((androidx.datastore.preferences.protobuf.j_2.b(binding.nameInput) >= 6) &&
                        (androidx.datastore.preferences.protobuf.j_2.b(binding.phoneInput) >= 6) && (!TextUtils.isEmpty(binding.passwordInput.getText().toString())) &&
                        (!TextUtils.isEmpty(binding.confirmInput.getText().toString())) &&
                        (!TextUtils.isEmpty(binding.emailInput.getText().toString())))
                    updateSubmitButton(SignUpActivity.this, s.toString());
                else
                    updateSubmitButton(SignUpActivity.this, "");
                // The same 70-character limit is applied to this field's text, reported on the
                // confirm layout.
                if (s.length() > 70) {
                    binding.confirmLayout.setError(getString(R.string.str_signup_password_error));
                } else {
                    binding.confirmLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This limit is longer than the first two: 75 characters pass and 76 show the
                // error. These watchers only set errors and never touch the button.
                if (s.length() > 75) {
                    binding.passwordLayout.setError(getString(R.string.str_signup_first_name_error));
                } else {
                    binding.passwordLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same 75-character rule, reported on the confirm layout.
                if (s.length() > 75) {
                    binding.confirmLayout.setError(getString(R.string.str_signup_last_name_error));
                } else {
                    binding.confirmLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Email gets the widest limit, 255 characters; like the two watchers above, it
                // does not recompute the button.
                if (s.length() > 255) {
                    binding.emailLayout.setError(getString(R.string.str_signup_email_error));
                } else {
                    binding.emailLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.nameInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        binding.phoneInput.setOnFocusChangeListener(new FocusChangeListener(1, this));
        binding.continueButton.setOnClickListener(new ClickHandler(7, this));

        binding.backIcon.setOnClickListener(new com.google.android.material.datepicker.r_2(11, this));
    }

    /**
     * Enables the button with the normal background when the given string has at least 8
     * characters, and disables it with the disabled background otherwise. Example: the name
     * watcher passes "Jonathan" (8 characters) and the button turns on; "Jon" (3), or the empty
     * string passed when the gate fails, turns it off.
     */
    public static void updateSubmitButton(SignUpActivity activity, String password) {
        if (password.length() >= DEFAULT_PASSWORD_MIN_LENGTH) {
            activity.binding.continueButton.setEnabled(true);
            activity.binding.continueButton.setBackground(activity.getResources().getDrawable(R.drawable.button_rounded));
        } else {
            activity.binding.continueButton.setEnabled(false);
            activity.binding.continueButton.setBackground(activity.getResources().getDrawable(R.drawable.button_rounded_disabled));
        }
    }

    /**
     * Swaps the two top-level containers: the content layout is set to GONE and the form layout is
     * shown.
     */
    public final void showContentView() {
        binding.contentLayout.setVisibility(View.GONE);
        binding.formLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        // Default back handling runs first, then DeviceHelper.finishWithoutAnimation is applied to
        // this activity.
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }
}
