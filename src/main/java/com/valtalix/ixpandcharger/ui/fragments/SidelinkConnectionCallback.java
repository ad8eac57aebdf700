/*
 * Receives the outcome of a sidelink connection attempt for the password screen and holds the
 * fragment, the network being joined and a search target string. Success saves the network's Wi-Fi
 * security, shows a searching status and starts a background search with the target. Failure
 * stores the network in App.settingsHolder and then either retries with the password field's
 * current text or posts an error task on the UI thread. Wrong-password and handshake-timeout
 * failures use separate counters on the fragment, and the enable, disable and error callbacks only
 * log.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import androidx.fragment.app.y0_2;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;

import app.device.Actions;

import app.charger.support.DeviceHelper;

import logging.AppLog;

import app.prefs.HexCode;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

public final class SidelinkConnectionCallback implements delegates.BluetoothCallback {
    public final JoinSidelinkPasswordFragment fragment;
    public final HexCode network;
    public final String searchTarget;

    public SidelinkConnectionCallback(JoinSidelinkPasswordFragment joinSidelinkPasswordFragment, HexCode hexCode, String str) {
        this.fragment = joinSidelinkPasswordFragment;
        this.network = hexCode;
        this.searchTarget = str;
    }

    @Override
    public final void onSidelinkDisabled(BluetoothDevice bluetoothDevice) {
        AppLog.logger.log("connectDorrezaOnCurrentNetwork : onSidelinkDisabled", new Object[0]);
    }

    @Override
    public final void onSidelinkEnabled(BluetoothDevice bluetoothDevice) {
        AppLog.logger.log("connectDorrezaOnCurrentNetwork : onSidelinkEnabled", new Object[0]);
    }

    @Override
    public final void onSidelinkFailed(Actions.DeviceType deviceType) {
        Object[] args = {deviceType};
        AppLog.Logger a1 = AppLog.logger;
        a1.log("connectDorrezaOnCurrentNetwork : onSidelinkFail sideLinkFailure = %s", args);
        HexCode hexCode = this.network;
        // Stored in a static on App before any branch runs, so the network is kept there even
        // while retries are still in progress.
        App.settingsHolder = hexCode;
        if (deviceType == Actions.DeviceType.SIDE_LINK_WRONG_PASSWORD) {
            a1.log("onSidelinkWrongPasswordEntered: mSideLinkWrongPasswordRetryCounter = " + this.fragment.wrongPasswordRetryCounter);
            // If MAX_WRONG_PASSWORD_RETRIES were 2, the first two wrong-password failures would
            // retry, and the third, seen with the counter at 2, would post the error task.
            if (this.fragment.wrongPasswordRetryCounter < Actions.MAX_WRONG_PASSWORD_RETRIES) {
                JoinSidelinkPasswordFragment joinSidelinkPasswordFragment = this.fragment;
                joinSidelinkPasswordFragment.wrongPasswordRetryCounter = joinSidelinkPasswordFragment.wrongPasswordRetryCounter + 1;
                // Rereads and trims the password field on each retry, so any edit made in between
                // is what gets sent.
                joinSidelinkPasswordFragment.connectToSidelink(hexCode, this.fragment.binding.passwordInput.getText().toString().trim(), false);
                // Returning here skips the analytics report, so only failures that are not retried
                // get reported.
                return;
            }
            Activity activity = this.fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new uitasks.UiRunnable(this.fragment, 10, activity));
            }
        } else if (deviceType == Actions.DeviceType.SIDE_LINK_4_WAY_HANDSHAKE_TIMEOUT) {
            // Same retry rule with its own counter, so wrong-password retries do not use up
            // handshake retries.
            a1.log("onSidelink4WayHandshakeTimeout: mSideLink4WayHandshakeTimeoutRetryCounter = " + this.fragment.handshakeRetryCounter);
            if (this.fragment.handshakeRetryCounter < Actions.MAX_HANDSHAKE_RETRIES) {
                JoinSidelinkPasswordFragment joinSidelinkPasswordFragment2 = this.fragment;
                joinSidelinkPasswordFragment2.handshakeRetryCounter = joinSidelinkPasswordFragment2.handshakeRetryCounter + 1;
                joinSidelinkPasswordFragment2.connectToSidelink(hexCode, this.fragment.binding.passwordInput.getText().toString().trim(), false);
                return;
            }
            String ssid = hexCode.name;
            Activity activity = this.fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new y0_2(this.fragment, 11, ssid));
            }
        } else {
            // Any other failure type is not retried and goes straight to the same error task as an
            // exhausted handshake retry.
            String ssid = hexCode.name;
            int defaultFlag = JoinSidelinkPasswordFragment.DEFAULT_FLAG;
            Activity activity = this.fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new y0_2(this.fragment, 11, ssid));
            }
        }
        // Reported with the failure type's enum name as the last value.
        AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.describe(AnalyticsEvents.ErrorType.SIDELINK_SETUP_ERROR), AnalyticsEvents.AnalyticsEvent.ONBOARDING_ERRORS, deviceType.name());
    }

    @Override
    public final void onSidelinkSucceeded(BluetoothDevice bluetoothDevice) {
        AppLog.logger.log("connectDorrezaOnCurrentNetwork : onSidelinkSuccess", new Object[0]);
        DeviceHelper.saveWifiSecurity(this.network);
        int defaultFlag = JoinSidelinkPasswordFragment.DEFAULT_FLAG;
        this.fragment.setStatusMessage(R.string.searching_charger_on_network);
        // The search runs on a new thread after the status is set, so this callback returns
        // without waiting for it.
        new Thread(new bgtasks.SearchChargerTask(this.fragment, 5, this.searchTarget)).start();
    }

    @Override
    public final void onError(String str, int i) {
        AppLog.logger.log("connectDorrezaOnCurrentNetwork : onError", new Object[0]);
    }
}
