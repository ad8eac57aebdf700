/*
 * Watches the PIN field on the charger PIN update screen. Each text change enables the action
 * button only when the text has 8 or more characters and switches the background to match. After
 * an edit, any error shown on the field is cleared.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateActivity;

public final class PinTextWatcher implements TextWatcher {
    public final ChargerPinUpdateActivity activity;

    public PinTextWatcher(ChargerPinUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ChargerPinUpdateActivity target = activity;
        // Once the user edits, the previous validation error no longer applies, so it is removed.
        if (target.binding.passwordLayout.getError() != null) {
            target.binding.passwordLayout.setError(null);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();
        int flag = ChargerPinUpdateActivity.DEFAULT_CODE;
        ChargerPinUpdateActivity target = activity;
        target.getClass();
        // Counts the whole text, not just the edit. Seven characters keep the button disabled, the
        // eighth enables it, and deleting back to seven disables it again.
        if (value.length() >= 8) {
            target.binding.actionButton.setEnabled(true);
            // The background follows the enabled state, so a disabled button also looks disabled.
            target.binding.actionButton.setBackground(target.getResources().getDrawable(R.drawable.button_rounded));
        } else {
            target.binding.actionButton.setEnabled(false);
            target.binding.actionButton.setBackground(target.getResources().getDrawable(R.drawable.button_rounded_disabled));
        }
    }
}
