/*
 * Runnable whose kind picks one of five actions. 5 asks WifiRequestManager for the home network
 * list, 6 checks internet access for the network error screen and hands the answer to a consumer,
 * and 7 reads a finished restriction-status future. 10 shows the connected state on the activities
 * fragment, and any other kind opens the network join error screen with an SSID. Target and
 * argument are cast per case, so pairing a kind with the wrong objects throws ClassCastException.
 */
package androidx.fragment.app;

import android.os.Bundle;

import androidx.core.util.Consumer;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.NetworkErrorActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import java.util.concurrent.Future;

import app.charger.support.DeviceHelper;
import app.device.Actions;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import delegates.HomeNetworksDelegate;
import logging.Logger;
import navigation.NavControllerFinder;
import network.ConnectivityHelper;

/**
 * Runnable shared by several screens and managers: kind selects the action, target is the object
 * it acts on and argument the value handed along; both must have the types the case casts to.
 */
public final class y0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public y0_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                DorrezaBleManager manager = (DorrezaBleManager) target;
                // The delegate is stored before the read is issued, so the reply handler finds it
                // already in place.
                manager.homeNetworksDelegate = (HomeNetworksDelegate) argument;
                // A new listing starts from empty; onGetAllHomeNetworks appends each part of the
                // reply and asks again while the parts come back full.
                manager.allNetworkData.clear();
                Logger.logger.info("getAllHomeNetworks: reading the home network list");
                WifiRequestManager.getInstance(App.instance.getApplicationContext()).readCharacteristic(Actions.CHARACTERISTIC_GET_ALL_HOME_NETWORKS, 0, 0);
                return;
            }
            case 6: {
                // argument must be a consumer of Boolean; the generic type in the cast is not
                // checked at run time, only the Consumer interface.
                NetworkErrorActivity activity = (NetworkErrorActivity) target;
                // Runs on a worker thread; the receiver decides what to do with the answer.
                boolean available = ConnectivityHelper.isInternetAvailable(activity);
                ((Consumer<Boolean>) argument).accept(available);
                return;
            }
            case 7: {
                DeviceHelper.RestrictionStatusRequest request = (DeviceHelper.RestrictionStatusRequest) target;
                int status;
                // The future is already complete when this listener runs, so get does not wait.
                try {
                    status = ((Future<Integer>) argument).get();
                } catch (Exception e) {
                    Logger.tree.error("checkUnusedAppRestrictionsStatus failed: " + e.getMessage(), new Object[0]);
                    // A failed or interrupted get reports status 0, so onStatus is called exactly
                    // once on every run.
                    status = 0;
                }
                request.onStatus(status);
                return;
            }
            case 10:
                // Connected: the error cards are hidden and the memory bars refreshed.
                ((ActivitiesFragment) target).showConnectionError((String) argument, true);
                return;
            default: {
                // Every kind without its own case lands here, so target must be a Fragment and
                // argument the SSID string.
                Fragment fragment = (Fragment) target;
                Bundle bundle = new Bundle();
                // The SSID is handed to the destination in its arguments bundle under this key.
                bundle.putString("extra_key_network_join_error_ssid", (String) argument);
                // Navigation throws IllegalArgumentException when the destination can't be reached
                // from the current one; it is logged and ignored.
                try {
                    // The nav controller is looked up from the fragment's activity by the
                    // discovery parent container id, not from the fragment itself.
                    NavControllerFinder.findNavController(fragment.getActivity(), R.id.discovery_parent_fragment).navigate(R.id.network_join_error_fragment, bundle, null);
                } catch (IllegalArgumentException e) {
                    // After printing the stack trace, run returns without navigating.
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
