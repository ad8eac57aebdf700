/*
 * Timeout action for a BLE connection attempt during onboarding. If the fragment still marks the
 * connection pending, it removes the BLE manager's connection delegate and tells a live
 * DiscoveryActivity host to handle the timeout. Once BleConnectionCallback has cleared the pending
 * flag, it does nothing.
 */
package app.callbacks3;

import android.app.Activity;

import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import app.dorreza.DorrezaBleManager;

public final class OnboardingResetRunnable implements Runnable {
    public final OnboardingFragment fragment;

    public OnboardingResetRunnable(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        OnboardingFragment fragment = this.fragment;
        if (fragment.connectionPending) {
            DorrezaBleManager.getInstance().deviceConnectionDelegate = null;
            Activity activity = fragment.getActivity();
            if (activity instanceof DiscoveryActivity && !activity.isFinishing()) {
                ((DiscoveryActivity) activity).handleBleTimeout();
            }
        }
    }
}
