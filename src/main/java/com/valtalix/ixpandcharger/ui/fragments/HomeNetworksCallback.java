/*
 * Handles the result of the home network fetch for the sidelink password screen. On success it
 * finds the network whose name matches the fragment's selectedSsid and reads that SSID's security
 * from the phone's own Wi-Fi scan results. It then records securityType on the fragment and
 * switches the screen to open-network or password mode. If the name is absent, it calls
 * onNetworkNotFound instead. On error it starts a background task, refetches, retries with a
 * bounded counter, enables sidelink, or only logs, depending on the error value.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.activity.q_2;
import androidx.fragment.app.FragmentActivity;

import app.dorreza.DorrezaBleManager;

import app.device.Actions;
import device.WifiUtils;

import app.charger.support.DeviceHelper;

import logging.AppLog;

import app.prefs.HexCode;

import app.callbacks3.JoinPasswordBluetoothListener;
import app.callbacks3.JoinPasswordRunnable;
import app.callbacks3.JoinPasswordStatusRunnable;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HomeNetworksCallback implements delegates.HomeNetworksDelegate {
    public final DelayedNetworkFetcher outer;

    public HomeNetworksCallback(DelayedNetworkFetcher delayedNetworkFetcher) {
        this.outer = delayedNetworkFetcher;
    }

    @Override
    public final void onHomeNetworksFetched(ArrayList arrayList) {
        Object[] args = {arrayList};
        AppLog.Logger a1 = AppLog.logger;
        a1.log("getAllHomeNetworksForSidelink : onGetAllHomeNetworksSuccess: %s", args);
        // The SSIDs are only logged here; an empty list skips this loop and leads below to
        // onNetworkNotFound.
        if (arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object[] ssidArgs = {((HexCode) it.next()).name};
                a1.log("getAllHomeNetworksForSidelink : SSID =  %s", ssidArgs);
            }
        }
        JoinSidelinkPasswordFragment fragment = this.outer.fragment;
        int defaultFlag = JoinSidelinkPasswordFragment.DEFAULT_FLAG;
        String savedSsid = fragment.selectedSsid;
        // Looks for the network whose name equals the picked (or saved) SSID; the first match wins and later
        // duplicates are ignored.
        Iterator iterator = arrayList.iterator();
        HexCode network;
        while (true) {
            if (!iterator.hasNext()) {
                network = null;
                break;
            }
            network = (HexCode) iterator.next();
            if (network.name.equals(savedSsid)) {
                fragment.selectedNetwork = network;
                break;
            }
        }
        // Overwrites selectedNetwork with the search result, so an earlier selection is cleared to
        // null when its SSID is no longer in the list.
        fragment.selectedNetwork = network;
        if (fragment.selectedNetwork != null) {
            // Scan results come from the phone's latest Wi-Fi scan, not from the charger's list,
            // so a network the charger reports may have no entry here and then takes the password
            // path.
            WifiManager wifiManager = (WifiManager) App.instance.getApplicationContext().getApplicationContext()
                    .getSystemService("wifi");
            List<ScanResult> scanResults = wifiManager.getScanResults();
            checkSecurity: {
                if (scanResults != null) {
                    for (ScanResult result : scanResults) {
                        WifiUtils.getInstance();
                        // Security is read from the scan entry of the selected network.
                        if (WifiUtils.ssidMatches(fragment.selectedNetwork.name, result.SSID)) {
                            // Pick the strongest security type listed in the scan capabilities
                            String capabilities = result.capabilities;
                            String[] securityTypes = {"WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X"};
                            // Walks the table from the last entry down, so IEEE8021X is tested
                            // first and WEP last. For example, "[WPA2-PSK-CCMP][ESS]" misses
                            // IEEE8021X and WPA-EAP and stops at WPA2, while "[ESS]" matches
                            // nothing and yields Open.
                            int i = 4;
                            String security;
                            while (true) {
                                if (i < 0) {
                                    security = "Open";
                                    break;
                                }
                                if (capabilities.contains(securityTypes[i])) {
                                    security = securityTypes[i];
                                    break;
                                }
                                i--;
                            }
                            // Only WEP maps to 1; every other result, Open included, stores 8.
                            if (security.equals("WEP")) {
                                fragment.securityType = 1;
                            } else {
                                fragment.securityType = 8;
                            }
                            // The loop does not stop after a secured match, so a later scan entry
                            // for the same SSID can overwrite securityType or still reach this
                            // open branch.
                            if (security.equals("Open")) {
                                FragmentActivity openActivity = fragment.getActivity();
                                if (openActivity != null && !openActivity.isFinishing()) {
                                    openActivity.runOnUiThread(new JoinPasswordStatusRunnable(fragment, 1));
                                    // The list arrives on a background thread; views change on the UI thread.
                                    openActivity.runOnUiThread(() -> {
                                        fragment.binding.openNetworkLabel.setVisibility(View.VISIBLE);
                                        fragment.binding.networkTitle.setText(openActivity.getString(R.string.open_network_title, fragment.selectedNetwork.name));
                                        fragment.binding.joinButton.setEnabled(true);
                                        fragment.binding.joinButton.setBackground(fragment.getResources().getDrawable(R.drawable.button_rounded));
                                    });
                                }
                                // Leaves the labeled block and skips the password setup, even when
                                // the activity was null or finishing and nothing was posted.
                                break checkSecurity;
                            }
                        }
                    }
                }
                // Reached when there are no scan results, no scan entry matches the selected SSID,
                // or the matching network is secured.
                FragmentActivity passwordActivity = fragment.getActivity();
                if (passwordActivity != null) {
                    passwordActivity.runOnUiThread(new JoinPasswordRunnable(fragment, 2));
                    passwordActivity.runOnUiThread(() -> {
                        fragment.binding.openNetworkLabel.setVisibility(View.GONE);
                        fragment.binding.networkTitle.setText(passwordActivity.getString(R.string.whats_the_password_for_network, fragment.selectedNetwork.name));
                        fragment.binding.joinButton.setEnabled(false);
                        fragment.binding.joinButton.setBackground(fragment.getResources().getDrawable(R.drawable.button_rounded_disabled));
                    });
                }
            }
            // Runs after either branch, so JoinPasswordRunnable with argument 1 is posted for open
            // and secured networks alike, queued behind the UI tasks posted above.
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new JoinPasswordRunnable(fragment, 1));
            }
        } else {
            // Reached when the list is empty or when no entry's name equals selectedSsid.
            fragment.onNetworkNotFound();
        }
    }

    @Override
    public final void onHomeNetworksError(Actions.HomeNetworkError homeNetworkError) {
        Object[] args = {homeNetworkError};
        AppLog.Logger a1 = AppLog.logger;
        a1.log("getAllHomeNetworksForSidelink : onGetAllHomeNetworksError: %s", args);
        // Shows the initializing status and hands the fragment to a new background thread; no
        // refetch is started from this branch.
        if (homeNetworkError == Actions.HomeNetworkError.WIFI_SOC_OFF) {
            JoinSidelinkPasswordFragment joinSidelinkPasswordFragment = this.outer.fragment;
            int defaultFlag = JoinSidelinkPasswordFragment.DEFAULT_FLAG;
            a1.log("turnOnWifiSOC");
            joinSidelinkPasswordFragment.setStatusMessage(R.string.initializing_setup);
            new Thread(new q_2(18, joinSidelinkPasswordFragment)).start();
            return;
        }
        // Refetches at once with false; this branch keeps no counter, so each SCAN_FAILED result
        // starts another fetch.
        if (homeNetworkError == Actions.HomeNetworkError.SCAN_FAILED) {
            int defaultFlag = JoinSidelinkPasswordFragment.DEFAULT_FLAG;
            this.outer.fragment.fetchHomeNetworks(false);
            return;
        }
        if (homeNetworkError == Actions.HomeNetworkError.NO_AP_AVAILABLE) {
            Object[] counterArgs = new Object[1];
            JoinSidelinkPasswordFragment joinSidelinkPasswordFragment = this.outer.fragment;
            counterArgs[0] = joinSidelinkPasswordFragment.retryCounter;
            a1.log("handleNoAPAvailableError : retryCounter : %s", counterArgs);
            // If MAX_NO_AP_RETRIES were 3, counter values 0, 1 and 2 would each trigger a refetch
            // with true, and a fourth NO_AP_AVAILABLE result, seen with the counter at 3, would
            // show the no-access-point error.
            int retryCounter = joinSidelinkPasswordFragment.retryCounter;
            if (retryCounter < Actions.MAX_NO_AP_RETRIES) {
                joinSidelinkPasswordFragment.retryCounter = retryCounter + 1;
                joinSidelinkPasswordFragment.fetchHomeNetworks(true);
            } else {
                joinSidelinkPasswordFragment.showNoAccessPointError();
            }
            return;
        }
        // Error values other than the four checked here match no branch and are only logged above.
        if (homeNetworkError == Actions.HomeNetworkError.SIDE_LINK_DISABLED) {
            JoinSidelinkPasswordFragment joinSidelinkPasswordFragment = this.outer.fragment;
            int defaultFlag = JoinSidelinkPasswordFragment.DEFAULT_FLAG;
            DorrezaBleManager.getInstance().enableSideLink(new JoinPasswordBluetoothListener(joinSidelinkPasswordFragment));
        }
    }

    @Override
    public final void onError(String str, int i) {
        // Only logs; no UI change or retry follows this error.
        AppLog.logger.log("getAllHomeNetworksForSidelink: onError : message = " + str + " error code = " + i, new Object[0]);
    }
}
