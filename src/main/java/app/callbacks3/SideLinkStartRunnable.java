/*
 * Calls navigateToPermissionFragment on the sidelink fragment, posted through runOnUiThread after
 * a successful connection.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.SideLinkAlreadyConnectedFragment;

public final class SideLinkStartRunnable implements Runnable {
    public final SideLinkAlreadyConnectedFragment fragment;

    public SideLinkStartRunnable(SideLinkAlreadyConnectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.navigateToPermissionFragment();
    }
}
