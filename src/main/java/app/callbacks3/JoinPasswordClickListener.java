/*
 * Click handler for the join-password screen, with mode choosing the action. Mode 0 hides the
 * keyboard and, if a network is selected, resets the retry counters, shows progress and starts a
 * side-link connection with the typed password. Any other mode simulates a tap on the join button,
 * which runs whatever listener that button has.
 */
package app.callbacks3;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

import logging.AppLogger;

public final class JoinPasswordClickListener implements View.OnClickListener {
    public final int mode;

    public final JoinSidelinkPasswordFragment fragment;

    public JoinPasswordClickListener(JoinSidelinkPasswordFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                AppLogger.log.debug("JoinSidelinkPasswordFragment : setDorrezaOnConnectedNetwork");
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    // When nothing has focus, a new unattached View supplies the window token, so
                    // the hide call still runs without a null check on the focus.
                    inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus)
                            .getWindowToken(), 0);
                }
                if (fragment.selectedSsid != null) {
                    // Both counters are zeroed before each attempt the user starts, so earlier
                    // retries do not count against this one.
                    fragment.connectAttempts = 0;
                    fragment.statusAttempts = 0;
                    fragment.showProgress(R.string.connecting_your_phone_and_charger);
                    fragment.connectToSideLink(fragment.selectedSsid,
                            fragment.binding.passwordInput.getText().toString().trim(), true);
                }
                break;
            }
            default: {
                fragment.binding.joinButton.performClick();
                break;
            }
        }
    }
}
