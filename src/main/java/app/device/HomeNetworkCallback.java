/*
 * Picks the onboarded home network out of a scanned list and decides whether to reconnect the
 * device to it. The result goes back through a shared latch and a one-slot result array. Each
 * handled outcome ends in one latch countDown, made here, in SidelinkCallback, or in the
 * SidelinkEnableTask or WifiToggleTask thread it starts. Paths that end here without trying a
 * connection leave results[0] unchanged. The exception is a null stored password, which sets it to
 * false.
 */
package app.device;

import app.dorreza.DorrezaBleManager;
import app.prefs.AppSettings;
import app.prefs.HexCode;
import delegates.HomeNetworksDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import logging.Logger;

public final class HomeNetworkCallback implements HomeNetworksDelegate {
    public final DeviceConnectionManager connectionManager;
    public final CountDownLatch latch;
    /**
     * Single-element output slot shared with the waiting caller. It becomes true only when
     * changeToOnboardedWifi, called from a started task, returns true.
     */
    public final boolean[] results;

    public HomeNetworkCallback(DeviceConnectionManager connectionManager, CountDownLatch latch, boolean[] results) {
        this.connectionManager = connectionManager;
        this.latch = latch;
        this.results = results;
    }

    @Override
    public final void onError(String message, int errorCode) {

        Logger.output.debug("getAllHomeNetworksForSidelink: onError : message = " + message + " error code = " + errorCode);

        latch.countDown();
    }

    /**
     * A null password fails at once with false. Otherwise the outcome and the latch release move
     * to SidelinkCallback, so this method must not count down itself on that path.
     */
    public final void retrySideLinkConnection(HexCode network, String sidelinkPassword) {
        if (sidelinkPassword == null) {
            Logger.output.debug("retrySideLinkConnection : connectDorrezaToSidelink : Sidelink password is null, So cannot re-connect the Dorreza to the Home network");
            results[0] = false;
            latch.countDown();
            return;
        }

        SidelinkCallback sidelinkCallback = new SidelinkCallback(this, network, sidelinkPassword);
        DorrezaBleManager.getInstance().connectDorrezaToSideLink(sidelinkCallback, network, sidelinkPassword);
    }

    @Override
    public final void onGetAllHomeNetworksError(Actions.HomeNetworkError error) {
        Logger.output.debug("getAllHomeNetworksForSidelink : onGetAllHomeNetworksError: %s", new Object[]{error});

        latch.countDown();
    }

    @Override
    public final void onGetAllHomeNetworksSuccess(ArrayList homeNetworks) {
        // The first entry whose name equals the stored home SSID wins, and later duplicates are
        // ignored.
        HexCode targetNetwork = null;
        if (!homeNetworks.isEmpty()) {
            String homeNetworkSsid = AppSettings.getHomeNetworkSsid();
            Iterator iterator = homeNetworks.iterator();
            while (iterator.hasNext()) {
                HexCode candidate = (HexCode) iterator.next();
                if (homeNetworkSsid.equals(candidate.name)) {
                    targetNetwork = candidate;
                    break;
                }
            }
        } else {
            Logger.output.debug("onGetAllHomeNetworksSuccess : is null");
        }
        if (targetNetwork != null) {
            // code is read as a security mode in hex. Values 0 to 15 give one digit and 16 to 255
            // give two digits. Anything else, including negatives, which give eight digits, falls
            // to the final countDown.
            String securityModeHex = Integer.toHexString(targetNetwork.code);
            int signalStrength = targetNetwork.index;
            String homeNetworkSSID = targetNetwork.name;

            Logger.output.debug("onGetAllHomeNetworksSuccess : SSID: %s  securityModeHex: %s  signalStrength : %s ", new Object[]{homeNetworkSSID, securityModeHex, signalStrength});

            if (securityModeHex.length() == 1) {
                boolean isSideLinkEnabled = AppSettings.isSideLinkEnabled();
                if (isSideLinkEnabled) {
                    retrySideLinkConnection(targetNetwork, AppSettings.getPreferences().getString("side_link_password", null));
                } else {
                    latch.countDown();
                }
            } else if (securityModeHex.length() == 2) {
                // With two digits, the first picks the case and the second is parsed again as the
                // new code. For example, 0x23 gives "2" and code 3, which uses the stored
                // password, while 0x20 gives code 0 and an empty password.
                String firstDigit = String.valueOf(securityModeHex.charAt(0));
                String secondDigit = String.valueOf(securityModeHex.charAt(1));

                if ("1".equals(firstDigit)) {
                    Logger.output.debug("Dorreza is already connected to this network");

                    // First digit 1: the Wi-Fi switch runs on its own thread, which sets
                    // results[0] and counts down.
                    WifiToggleTask wifiToggleTask = new WifiToggleTask(this, targetNetwork);
                    new Thread(wifiToggleTask).start();

                } else if ("2".equals(firstDigit)) {

                    boolean isSideLinkEnabled = AppSettings.isSideLinkEnabled();
                    if (isSideLinkEnabled) {

                        int code = Integer.parseInt(secondDigit, 16);

                        HexCode network = new HexCode(homeNetworkSSID, targetNetwork.label, signalStrength, code);
                        Logger.output.debug("Dorreza is not connected to this network, but Dorreza has remembered this network.");
                        if (code == 0) {
                            retrySideLinkConnection(network, "");
                        } else {
                            retrySideLinkConnection(network, AppSettings.getPreferences().getString("side_link_password", null));
                        }
                    } else {
                        // Sidelink is disabled, so no connection is attempted.
                        latch.countDown();
                    }
                } else {
                    latch.countDown();
                }
            } else {
                latch.countDown();
            }
        } else {
            Logger.output.debug("Cannot find the On-boarded network in Vicinity");
            latch.countDown();
        }
    }

}
