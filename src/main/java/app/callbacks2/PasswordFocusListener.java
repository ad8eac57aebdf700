/*
 * Checks the sign-up password length when focus leaves the field; the value is read through the
 * binding's nameInput and the error is reported on nameLayout.
 */
package app.callbacks2;

import android.view.View;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.SignUpActivity;

/**
 * When the sign-up password field loses focus, a non-empty password shorter than the minimum
 * length shows the length error on its layout; leaving it empty or long enough clears the error.
 */
public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final SignUpActivity activity;

    public PasswordFocusListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        // The result of j_2.b on nameInput is treated as the entered length.
        int length = androidx.datastore.preferences.protobuf.j_2.b(activity.binding.nameInput);
        // Zero counts as nothing entered, so an empty field clears the error. If the minimum were
        // 8, a length of 5 would set the error and 8 would clear it.
        if (length > 0 && length < SignUpActivity.DEFAULT_PASSWORD_MIN_LENGTH) {
            activity.binding.nameLayout.setError(activity.getString(R.string.str_signup_password_length_error));
        } else {
            activity.binding.nameLayout.setError(null);
        }
    }
}
