/*
 * Runs an action for a DirectLinkPasswordFragment. Id 0 navigates the discovery host to the
 * sidelink password screen, and any other id writes the fragment's stored password back into the
 * password input field.
 */
package app.callbacks3;

import android.os.Bundle;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;

import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;

public final class DirectLinkNavRunnable implements Runnable {
    public final int actionId;
    public final DirectLinkPasswordFragment fragment;

    public DirectLinkNavRunnable(final DirectLinkPasswordFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.actionId) {
            default: {
                this.fragment.binding.passwordInput.setText(this.fragment.password);
                return;
            }
            case 0: {
                final DirectLinkPasswordFragment fragment = this.fragment;
                final DirectLinkPasswordFragment.DirectLinkCompanion companion = DirectLinkPasswordFragment.companion;
                final Bundle bundle = new Bundle();
                // The third argument names bluetooth_device_list_fragment as the popUpTo
                // destination. The four -1 values leave the transition animations unset.
                final NavOptions navigationOptions = new NavOptions(false, false, R.id.bluetooth_device_list_fragment, false, false, -1, -1, -1, -1);
                try {
                    NavControllerFinder.find(fragment.getActivity(), R.id.discovery_parent_fragment)
                            .navigate(R.id.join_sidelink_password_fragment, bundle, navigationOptions);
                }
                catch (final IllegalArgumentException ex) {
                    // navigate throws IllegalArgumentException when the destination cannot be
                    // reached from the current one. The exception is only printed, so the screen
                    // stays where it is.
                    ex.printStackTrace();
                }
                return;
            }
        }
    }
}
