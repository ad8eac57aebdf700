/*
 * Shows a status message from a string resource on one of two screens, picked by the mode fixed at
 * construction. Mode 0 treats the fragment as the manual Wi-Fi screen and shows the message with a
 * retry option; any other mode treats it as the onboarding screen and shows the message in its
 * container. It changes views, so it must run on the main thread.
 */
package app.callbacks3;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.ui.fragments.ManualWifiConnectionFragment;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import app.charger.support.DeviceHelper;

public final class FragmentTextUpdater implements Runnable {
    public final int mode;
    /**
     * Cast in run to the fragment type the mode expects; a mismatched pair throws
     * ClassCastException.
     */
    public final Fragment fragment;
    /**
     * Resolves the string resource and supplies the context for choosing text alignment.
     */
    public final Activity context;
    public final int textRes;

    public FragmentTextUpdater(Fragment fragment, FragmentActivity activity, int textRes, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.context = activity;
        this.textRes = textRes;
    }

    @Override
    public final void run() {
        int textRes = this.textRes;
        Context context = this.context;
        switch (this.mode) {
            case 0: {
                ManualWifiConnectionFragment manualFragment = (ManualWifiConnectionFragment) this.fragment;
                manualFragment.binding.progressBar.setVisibility(View.GONE);
                manualFragment.binding.statusText.setText(context.getString(textRes));
                // Alignment is chosen from the text itself, so it follows the resolved string
                // rather than a fixed value.
                manualFragment.binding.statusText.setTextAlignment(DeviceHelper.getTextAlignment(context.getString(textRes)));
                manualFragment.binding.retryLayout.setVisibility(View.VISIBLE);
                // Scrolled to the bottom after the retry layout is shown, so the retry controls
                // end up in view.
                DeviceHelper.scrollToBottom(manualFragment.binding.scrollView);
                return;
            }
            default: {
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.fragment;
                onboardingFragment.messageContainer.setVisibility(View.VISIBLE);
                // The text is cleared before the alignment is set and filled again after, so the
                // new alignment is applied to fresh text.
                onboardingFragment.messageText.setText("");
                onboardingFragment.messageText.setTextAlignment(DeviceHelper.getTextAlignment(context.getString(textRes)));
                onboardingFragment.messageText.setText(context.getString(textRes));
                return;
            }
        }
    }
}
