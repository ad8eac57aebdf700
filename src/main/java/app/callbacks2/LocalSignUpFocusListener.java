/*
 * Checks the confirmation password when focus leaves its field: it reads both fields through the
 * activity's binding, compares their text and sets or clears the error on the confirmation layout.
 */
package app.callbacks2;

import android.view.View;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;

/**
 * When the re-entered local password loses focus, a non-empty entry that differs from the
 * password shows the mismatch error on its layout; otherwise the error is cleared.
 */
public final class LocalSignUpFocusListener implements View.OnFocusChangeListener {
    public final LocalSignUpActivity activity;

    public LocalSignUpFocusListener(LocalSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing; the check runs only at the moment focus leaves the field.
        if (hasFocus) {
            return;
        }
        String confirm = String.valueOf(activity.binding.rePasswordInput.getText());
        String password = String.valueOf(activity.binding.passwordInput.getText());
        // An empty confirmation never shows the error. For example, "" against "abc123" clears it,
        // while "abc" against "abc123" sets it.
        if (!confirm.isEmpty() && !confirm.equals(password)) {
            activity.binding.rePasswordLayout.setError(activity.getString(R.string.str_password_does_not_match));
        } else {
            activity.binding.rePasswordLayout.setError(null);
        }
    }
}
