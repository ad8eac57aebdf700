/*
 * Moves from the change-password screen to the account setup screen by starting that activity and
 * then finishing the current one.
 */
package app.callbacks3;

import android.content.Intent;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.ui.activities.SetupAccountActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChangePasswordFragment;

public final class SetupAccountLauncher implements Runnable {
    public final ChangePasswordFragment fragment;

    public SetupAccountLauncher(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void run() {
        ChangePasswordFragment changePasswordFragment = this.fragment;
        DeviceHelper.startActivityNoAnimation(changePasswordFragment.getActivity(), new Intent(changePasswordFragment.getActivity(), SetupAccountActivity.class));
        // Finishing after the start keeps the current activity available as the launch context,
        // then removes it from the back stack.
        DeviceHelper.finishWithoutAnimation(changePasswordFragment.getActivity());
    }
}
