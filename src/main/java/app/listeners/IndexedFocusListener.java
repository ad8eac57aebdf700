/*
 * Runs a check only when a field loses focus; index picks the check and the activity target is
 * cast to.
 */
package app.listeners;

import android.view.View;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;

/**
 * Shared focus listener; index picks the field and the type target is cast to.
 * 1: when the local sign-up password field loses focus, a non-empty password shorter than six
 * characters (the confirm button's minimum) shows the length error; otherwise it is cleared.
 */
public final class IndexedFocusListener implements View.OnFocusChangeListener {
    public final int index;
    public final Object target;

    public IndexedFocusListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (index) {
            case 1: {
                // Gaining focus is ignored, so the error is shown or cleared only when the user
                // leaves the field.
                if (hasFocus) {
                    return;
                }
                LocalSignUpActivity act = (LocalSignUpActivity) target;
                int length = String.valueOf(act.binding.passwordInput.getText()).length();
                // Worked cases: "abc" gives 3 and shows the error, "abcdef" gives 6 and clears it,
                // and an empty field gives 0 and clears it, so an untouched field shows no error.
                if (length > 0 && length < 6) {
                    act.binding.passwordLayout.setError(act.getString(R.string.str_signup_password_length_error));
                } else {
                    act.binding.passwordLayout.setError(null);
                }
                return;
            }
            default:
                return;
        }
    }
}
