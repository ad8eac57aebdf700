/*
 * Asks a ManualWifiConnectionFragment to refresh its status; refreshStatus is the only call made
 * on the fragment.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.ManualWifiConnectionFragment;

public final class ManualWifiRefreshRunnable implements Runnable {
    public final ManualWifiConnectionFragment fragment;

    public ManualWifiRefreshRunnable(final ManualWifiConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final ManualWifiConnectionFragment.ManualWifiCompanion companion = ManualWifiConnectionFragment.companion;
        this.fragment.refreshStatus();
    }
}
