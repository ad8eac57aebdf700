/*
 * Moves from a ConnectionTypeFragment's activity to SetupAccountActivity: it starts the new
 * screen, then finishes the current activity, both without animations. DiscoveryRoutingRunnable
 * posts it to the UI thread once a storage location is known.
 */
package app.callbacks3;

import android.content.Intent;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.ui.activities.SetupAccountActivity;
import com.valtalix.ixpandcharger.ui.fragments.ConnectionTypeFragment;

public final class SetupAccountRunnable implements Runnable {
    public final ConnectionTypeFragment fragment;

    public SetupAccountRunnable(final ConnectionTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final ConnectionTypeFragment fragment = this.fragment;
        DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), SetupAccountActivity.class));
        // Finishing comes after the start call, so the new screen is requested before the current
        // activity goes away.
        DeviceHelper.finishWithoutAnimation(fragment.getActivity());
    }
}
