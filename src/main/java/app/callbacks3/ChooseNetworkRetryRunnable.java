/*
 * Wraps a network rescan as a Runnable: when run, it calls retryNetworkScan on the fragment it was
 * built with, so the call can be posted to a handler or thread.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

public final class ChooseNetworkRetryRunnable implements Runnable {
    public final ChooseNetworkFragment fragment;

    public ChooseNetworkRetryRunnable(ChooseNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.retryNetworkScan();
    }
}
