/*
 * Navigates the discovery flow to the OS3 error screen, passing an error text in the arguments
 * bundle and using the onboarding fragment's navigation options.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import navigation.NavControllerFinder;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

public final class OnboardingErrorNavigator implements Runnable {
    public final Activity activity;
    public final OnboardingFragment fragment;

    public OnboardingErrorNavigator(OnboardingFragment onboardingFragment, FragmentActivity fragmentActivity) {
        this.fragment = onboardingFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        String tag = OnboardingFragment.TAG;
        OnboardingFragment onboardingFragment = this.fragment;
        onboardingFragment.getClass();
        String str = null;
        // The text checked here is null and so empty, so the bundle carries "NA" under
        // EXTRA_KEY_OS3_ERROR.
        if (TextUtils.isEmpty((CharSequence) null)) {
            str = "NA";
        } else {
            onboardingFragment.getClass();
        }
        bundle.putString("EXTRA_KEY_OS3_ERROR", str);
        try {
            // The controller is looked up from the activity by the discovery nav host id. A
            // navigation the current graph cannot perform throws IllegalArgumentException, which
            // is printed and otherwise ignored, leaving the user on the current screen.
            NavControllerFinder.find(this.activity, R.id.discovery_parent_fragment).navigate(R.id.os3_discovery_error_fragment, bundle, onboardingFragment.navOptions);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
