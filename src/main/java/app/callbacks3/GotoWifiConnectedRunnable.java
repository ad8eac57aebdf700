/*
 * Logs, then moves onboarding to the Wi-Fi-connected step by posting a mode-1
 * OnboardingNavRunnable to the UI thread, but only while the fragment still has an activity that
 * is not finishing.
 */
package app.callbacks3;

import android.app.Activity;

import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import logging.AppLogger;

public final class GotoWifiConnectedRunnable implements Runnable {
    public final OnboardingFragment fragment;

    public GotoWifiConnectedRunnable(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AppLogger.log.debug("gotoWifiConnectedFragment");
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new OnboardingNavRunnable(fragment, 1));
        }
    }
}
