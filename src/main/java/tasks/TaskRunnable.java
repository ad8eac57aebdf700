/*
 * A kind-switched Runnable over one target: kind 20 navigates from the charger-not-connected
 * fragment, kind 8 fills the advanced network details screen from values its activity already
 * holds, and other kinds do nothing. Both cases touch views or navigation, so run() has to be
 * called on the main thread.
 */
package tasks;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerNotConnectedActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChargerNotConnectedFragmnet;

import navigation.NavControllerFinder;

/**
 * Step with a kind and a target. Kind 20 (main thread): "continue" on the charger-not-connected
 * page opens the side-link password page in the hosting screen's navigation.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20: {
                ChargerNotConnectedFragmnet fragment = (ChargerNotConnectedFragmnet) target;
                FragmentActivity activity = fragment.getActivity();
                // The nav host depends on which activity hosts the fragment: discovery,
                // charger-not-connected, or, for any other activity, the Wi-Fi change host.
                int navHostId = activity instanceof DiscoveryActivity ? R.id.discovery_parent_fragment
                        : activity instanceof ChargerNotConnectedActivity ? R.id.charger_not_connected_nav_host_fragment : R.id.wifi_change_nav_host_fragment;
                try {
                    NavControllerFinder.find(activity, navHostId).navigate(R.id.join_sidelink_password_fragment, null,
                            new NavOptions(false, false, R.id.charger_not_connected_fragment, false, false, -1, -1, -1, -1));
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from finding the controller or navigating is
                    // printed and swallowed, so a failed navigation leaves the user on the current
                    // page.
                    e.printStackTrace();
                }
                return;
            }
            case 8: {
                // The network details screen shows what its worker thread read: the first access
                // point's name and band and the last test's link score.
                com.valtalix.ixpandcharger.ui.activities.AdvancedNetworkDetailsActivity activity =
                        (com.valtalix.ixpandcharger.ui.activities.AdvancedNetworkDetailsActivity) target;
                // The spinner is hidden first, so it goes away even when neither value is
                // available.
                activity.binding.progressBar.setVisibility(android.view.View.GONE);
                wifimodel.DeviceInfo networkInfo = activity.networkInfo;
                // Each link of the chain may be null and the list may be empty; in any of these
                // cases the name and band views keep their previous text, and only the first entry
                // is ever shown.
                if (networkInfo != null && networkInfo.data != null && networkInfo.data.entries != null
                        && !networkInfo.data.entries.isEmpty()) {
                    network.NetworkEntry entry = networkInfo.data.entries.get(0);
                    activity.binding.networkNameText.setText(entry.name);
                    activity.binding.frequencyText.setText(entry.frequency);
                }
                wifimodel.StatusInfo lastTestResult = activity.lastTestResult;
                if (lastTestResult != null && lastTestResult.data != null) {
                    activity.binding.strengthText.setText(lastTestResult.data.score);
                }
                return;
            }
            default:
                return;
        }
    }
}
