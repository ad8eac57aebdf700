/*
 * Shows the wrong-PIN error on the password field of the fragment held by the given
 * PasswordVerifyCallback. It runs on the UI thread, where that callback posts it.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;

public final class PinErrorRunnable implements Runnable {
    public final PasswordVerifyCallback passwordCallback;

    public PinErrorRunnable(PasswordVerifyCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    @Override
    public final void run() {
        DirectLinkPasswordFragment fragment = this.passwordCallback.fragment;
        fragment.binding.passwordLayout.setError(fragment.getString(R.string.str_wrong_pin));
    }
}
