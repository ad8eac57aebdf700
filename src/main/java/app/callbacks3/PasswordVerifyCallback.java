/*
 * Handles BLE answers to a direct-link password check. A match saves the password and SSID; in
 * direct-link mode the phone's current Wi-Fi then decides the next step. No Wi-Fi shows a
 * no-network error, the charger's SSID starts NetworkCheckRunnable, and any other network shows a
 * wrong-network error. A mismatch is reported to analytics, clears the password and shows a
 * wrong-PIN error. A not-ready config is retried before falling back to a BLE timeout.
 */
package app.callbacks3;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import delegates.DirectLinkDelegate;
import logging.Logger;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

public final class PasswordVerifyCallback implements DirectLinkDelegate {
    public final String password;
    public final DirectLinkPasswordFragment fragment;

    public PasswordVerifyCallback(DirectLinkPasswordFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public final void onPasswordVerified(boolean passwordMatched) {
        Logger.tree.log("verifyDorrezaPasswordFromBLE onVerifyDirectLinkPassword isPasswordMatched = " + passwordMatched, new Object[0]);
        DirectLinkPasswordFragment fragment = this.fragment;
        if (passwordMatched) {
            // Set on the fragment first, because the save call on the next lines reads it from
            // there.
            fragment.directLinkPassword = this.password;
            AppSettings.saveDorrezaSsid(fragment.networkSsid);
            AppSettings.saveDirectLinkPassword(fragment.directLinkPassword);
            // connectionMode must be non-null here. Any mode other than "extra_value_direct_link"
            // shows the unsupported-mode error even after a correct password.
            if (fragment.connectionMode.equals("extra_value_direct_link")) {
                String phoneHomeNetwork = DeviceHelper.getWifiSsid();
                Logger.tree.log("checkNetworkModeAndProceed : phoneHomeNetwork - " + phoneHomeNetwork);
                if (TextUtils.isEmpty(phoneHomeNetwork)) {
                    fragment.showNoNetworkError();
                } else if (phoneHomeNetwork.equals(fragment.networkSsid)) {
                    Logger.tree.log("onWifiConnectedToDW mDorrezaSSID = " + fragment.networkSsid + ", isSuccess = true");
                    FragmentActivity activity = fragment.getActivity();
                    Logger.tree.log("onWifiConnectedToDW mDorrezaSSID = " + fragment.networkSsid + ", isSuccess = true");
                    fragment.showStatus(R.string.searching_charger_on_network);
                    new Thread(new NetworkCheckRunnable(fragment, activity)).start();
                } else {
                    fragment.showWrongNetworkError();
                }
            } else {
                fragment.showUnsupportedModeError();
            }
        } else {
            DeviceHelper.currentTimeSeconds();
            DirectLinkPasswordFragment.Companion companion = DirectLinkPasswordFragment.companion;
            fragment.getClass();
            AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING,
                    AnalyticsEvents.forError(AnalyticsEvents.ErrorType.DIRECT_LINK_SETUP_ERROR),
                    AnalyticsEvents.AnalyticsEvent.ONBOARDING_ERRORS, "Password does not match");
            DirectLinkPasswordFragment.clearPassword(fragment);
            Activity activity2 = fragment.getActivity();
            // The wrong-PIN error is only shown while the host activity exists and is not
            // finishing. It is posted with runOnUiThread because it changes a view.
            if (activity2 != null && !activity2.isFinishing()) {
                activity2.runOnUiThread(new PinErrorRunnable(this));
            }
        }
    }

    @Override
    public final void onConfigNotReady() {
        Logger.tree.log("verifyDorrezaPasswordFromBLE: onDirectLinkConfigNotReady, check for retry ", new Object[0]);
        DirectLinkPasswordFragment fragment = this.fragment;
        int i = fragment.retryCount;
        // Allows three retries. With retryCount 0, 1 and 2 the count rises to 3 and
        // retryConnection runs again; the fourth not-ready call sees 3 and goes to the timeout
        // path.
        if (i < 3) {
            fragment.retryCount = i + 1;
            fragment.retryConnection();
            return;
        }
        Logger.tree.log("verifyDorrezaPasswordFromBLE : onDirectLinkConfigNotReady, all retrial failed, so showing error screen");
        FragmentActivity activity = fragment.getActivity();
        // After retries run out, only a DiscoveryActivity host is told; other hosts get nothing.
        if (activity instanceof DiscoveryActivity) {
            ((DiscoveryActivity) activity).handleBleTimeout();
        }
    }

    @Override
    public final void onSetDirectLinkRequestSent() {
    }

    @Override
    public final void onSetDirectLinkPasswordSuccess() {
    }

    @Override
    public final void onSetDirectLinkPasswordFailed() {
    }

    @Override
    public final void onSsidChanged(String dorrezaSsid, int timeoutInMinute) {
    }
}
