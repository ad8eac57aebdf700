/*
 * Checks the sign-up confirm-password entry when it loses focus, then shows or clears the error on
 * its layout.
 */
package listeners;

import android.view.View;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.SignUpActivity;

/**
 * Focus listener chosen by kind. Kind 1: the sign-up confirm-password field; on losing focus a
 * non-empty entry that differs from the password shows the mismatch error, otherwise it is
 * cleared.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The switch has only a default branch, so every kind runs the sign-up check, and target
        // must be a SignUpActivity.
        switch (kind) {
            default: {
                SignUpActivity activity = (SignUpActivity) target;
                // Gaining focus changes nothing; the check runs only when focus leaves the field.
                if (hasFocus) {
                    return;
                }
                String confirm = activity.binding.phoneInput.getText().toString();
                String password = activity.binding.nameInput.getText().toString();
                // The entry is read from phoneInput and compared with nameInput. For example,
                // "abc" against "abd" sets the mismatch text, while "abc" against "abc", or an
                // empty entry, clears it.
                if (!confirm.isEmpty() && !confirm.equals(password)) {
                    activity.binding.phoneLayout.setError(activity.getString(R.string.str_password_does_not_match));
                } else {
                    activity.binding.phoneLayout.setError(null);
                }
            }
        }
    }
}
