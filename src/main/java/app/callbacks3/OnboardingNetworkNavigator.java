/*
 * Opens the manual Wi-Fi connection screen in the discovery flow, setting direct-link mode and
 * passing the onboarding fragment's Wi-Fi SSID.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import navigation.NavControllerFinder;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

public final class OnboardingNetworkNavigator implements Runnable {
    public final Activity activity;
    public final OnboardingFragment fragment;

    public OnboardingNetworkNavigator(OnboardingFragment onboardingFragment, FragmentActivity fragmentActivity) {
        this.fragment = onboardingFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_dorreza_network_mode", "DIRECT_LINK");
        bundle.putString("extra_key_wifi_ssid", this.fragment.wifiSsid);
        // No exception is caught here, so an IllegalArgumentException from navigate reaches
        // whatever runs this Runnable.
        NavControllerFinder.find(this.activity, R.id.discovery_parent_fragment).navigate(R.id.manual_wifi_connection_fragment, bundle, this.fragment.navOptions);
    }
}
