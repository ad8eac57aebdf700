/*
 * Branches on the security model of the charger's network, which is read over BLE during
 * onboarding. The SSID is saved on the fragment before any branch that needs it, and all
 * navigation is posted to the UI thread only while the activity is alive.
 */
package app.callbacks3;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.DorrezaSecurityModel;
import app.charger.support.DeviceHelper;
import app.dorreza.DorrezaBleManager;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;
import delegates.DarkwingCallback;
import logging.Logger;

/**
 * Takes the charger's own network read over BLE during onboarding. An open network gets a random
 * direct-link password (DirectLinkPasswordCallback takes the outcome); a network that already has
 * one is joined by hand with the password the user enters; Wi-Fi off or an error opens the error
 * screen.
 */
public final class OnboardingSetupTask implements DarkwingCallback {
    public final OnboardingFragment fragment;

    public OnboardingSetupTask(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGetDorrezaSecurityModel(DorrezaSecurityModel securityModel, String ssid) {
        Logger.instance.log("getDorrezaSecurityType : onGetDorrezaSecurityModel : WifiSecurityModel = " + securityModel + " dorrezaSSID = " + ssid, new Object[0]);
        FragmentActivity activity = fragment.getActivity();
        // WIFI_SOC_OFF is handled before the SSID is stored, so on this path the fragment keeps
        // its earlier wifiSsid.
        if (securityModel == DorrezaSecurityModel.WIFI_SOC_OFF) {
            showError(activity);
            return;
        }
        // The SSID is stored before either branch, so both the password step and the manual join
        // see the charger's SSID.
        fragment.wifiSsid = ssid;
        if (securityModel == DorrezaSecurityModel.None) {
            // The same generated value is sent to the charger and given to
            // DirectLinkPasswordCallback, which needs it once the write result arrives.
            String password = DeviceHelper.generateAndStoreRandomNumber();
            Logger.instance.log("setDirectLinkRandomPassword", new Object[0]);
            DorrezaBleManager.getInstance().sendWifiCredentials(ssid, password, new DirectLinkPasswordCallback(fragment, password));
        } else if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new OnboardingNetworkNavigator(fragment, activity));
        }
    }

    @Override
    public final void onError(String message, int errorCode) {
        Logger.instance.log("getDorrezaSecurityType : onError errorCode = " + errorCode, new Object[0]);
        showError(fragment.getActivity());
    }

    /**
     * This applies the same liveness guard as the manual branch; posting to the UI thread covers
     * callbacks that arrive on another thread.
     */
    private void showError(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new OnboardingErrorNavigator(fragment, activity));
        }
    }
}
