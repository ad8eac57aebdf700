/*
 * Runs OnboardingFragment's Wi-Fi and security steps. Id 0 passes an OnboardingSetupTask for the
 * fragment to DorrezaBleManager's security-type read. Any other id tries to turn on the Wi-Fi SoC
 * up to twice and calls onWifiTurnedOn on the first success. After two failures it posts an error
 * toast to the UI thread and, when the host is a DiscoveryActivity, calls its handleBleTimeout.
 */
package app.callbacks3;

import androidx.fragment.app.FragmentActivity;

import app.dorreza.DorrezaBleManager;
import app.device.DeviceConnectionManager;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;
import logging.Logger;

public final class OnboardingWifiRunnable implements Runnable {
    public final int actionId;
    public final OnboardingFragment fragment;

    public OnboardingWifiRunnable(final OnboardingFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.actionId) {
            default: {
                final OnboardingFragment fragment = this.fragment;
                final String tag = OnboardingFragment.TAG;
                final Logger.LogTree tree = Logger.tree;
                tree.log("turnOnWifiSOC: run");
                DeviceConnectionManager.getInstance().getClass();
                final boolean turnedOn = DeviceConnectionManager.checkAndTurnOnWiFiSoc();
                tree.log("turnOnWifiSOC: run isTurnedOn = " + turnedOn);
                // Example: a first attempt that returns false and a second that returns true still
                // ends in onWifiTurnedOn, called exactly once.
                if (turnedOn) {
                    fragment.onWifiTurnedOn();
                }
                else {
                    // Retry once before reporting the failure.
                    DeviceConnectionManager.getInstance().getClass();
                    final boolean turnedOnRetry = DeviceConnectionManager.checkAndTurnOnWiFiSoc();
                    tree.log("turnOnWifiSOC: run : RETRY : isTurnedOn = " + turnedOnRetry);
                    if (turnedOnRetry) {
                        fragment.onWifiTurnedOn();
                    }
                    else {
                        final FragmentActivity activity = fragment.getActivity();
                        // The toast is posted only while the activity is attached and not
                        // finishing; otherwise it is skipped.
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new WifiErrorToastRunnable(activity));
                        }
                        // getActivity is read again here, so the timeout hand-off checks the host
                        // independently of whether the toast was posted.
                        final FragmentActivity hostActivity = fragment.getActivity();
                        if (hostActivity != null && hostActivity instanceof DiscoveryActivity) {
                            ((DiscoveryActivity) hostActivity).handleBleTimeout();
                        }
                    }
                }
                return;
            }
            case 0: {
                final OnboardingFragment fragment = this.fragment;
                final String tag = OnboardingFragment.TAG;
                // This branch returns as soon as the read is requested and does not wait for it to
                // complete.
                DorrezaBleManager.getInstance().readDorrezaSecurityType(new OnboardingSetupTask(fragment));
                return;
            }
        }
    }
}
