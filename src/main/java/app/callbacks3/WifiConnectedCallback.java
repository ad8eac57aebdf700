/*
 * Reacts to the result of joining a Wi-Fi network for one of two password screens, chosen by mode.
 * Mode 0 uses a ChangePasswordFragment: success saves the SSID and password, resets the pending
 * SSID and starts ChangePasswordNetworkCheckRunnable on a new thread, and failure only logs. Any
 * other mode uses a JoinSidelinkPasswordFragment: success shows a searching status, clears the
 * sidelink-pending flag and starts JoinPasswordStatusRunnable on a new thread, and failure shows
 * the failure state.
 */
package app.callbacks3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ChangePasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

import logging.Logger;
import app.prefs.AppSettings;
import wifi.WifiConnectCallback;

public final class WifiConnectedCallback implements WifiConnectCallback {
    /**
     * Must match the fragment's type, or the cast throws ClassCastException. 0 needs a
     * ChangePasswordFragment and every other value a JoinSidelinkPasswordFragment.
     */
    public final int mode;
    public final Fragment fragment;

    public WifiConnectedCallback(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onWifiConnected(boolean isSuccess) {
        int i = this.mode;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) fragment;
                Logger.tree.log("onWifiConnectedToDW dorrezaSSID = " + changePasswordFragment.networkSsid + ", isSuccess = " + isSuccess, new Object[0]);
                // Read here and handed to the runnable. It is null if the fragment was already
                // detached when the callback arrived.
                FragmentActivity activity = changePasswordFragment.getActivity();
                if (isSuccess) {
                    Logger.tree.log("onWifiConnectedToDW dorrezaSSID = " + changePasswordFragment.networkSsid + ", isSuccess = true");
                    AppSettings.saveDorrezaSsid(changePasswordFragment.networkSsid);
                    AppSettings.saveDirectLinkPassword(changePasswordFragment.directLinkPassword);
                    AppSettings.setPendingSsid("");
                    new Thread(new ChangePasswordNetworkCheckRunnable(changePasswordFragment, activity)).start();
                    return;
                }
                Logger.tree.log("onWifiConnectedToDW : Unable to connect to the selected Network");
                return;
            default:
                JoinSidelinkPasswordFragment joinSidelinkPasswordFragment = (JoinSidelinkPasswordFragment) fragment;
                joinSidelinkPasswordFragment.getClass();
                Logger.tree.log("onWifiConnectedToDW : isSuccess = %s", new Object[]{Boolean.valueOf(isSuccess)});
                if (isSuccess) {
                    joinSidelinkPasswordFragment.showStatus(R.string.searching_charger_on_network);
                    AppSettings.setSidelinkPending(false);
                    new Thread(new JoinPasswordStatusRunnable(joinSidelinkPasswordFragment, 0)).start();
                    return;
                }
                Logger.tree.log("onWifiConnectedToDW : Unable to connect to the selected Network");
                joinSidelinkPasswordFragment.showFailure();
                return;
        }
    }
}
