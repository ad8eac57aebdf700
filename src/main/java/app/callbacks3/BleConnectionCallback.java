/*
 * Receives BLE connection events for the onboarding screen. Most events are only logged.
 * onDeviceReadyAndBonded ends the pending connection and cancels the fragment's timeout callback.
 * It then either saves the device name and completes onboarding or, without Bluetooth-connect
 * permission, reports a BLE timeout to the discovery activity. The connectionPending flag it
 * clears is the one OnboardingResetRunnable checks, so a timeout that runs afterward does nothing.
 */
package app.callbacks3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import delegates.DeviceConnectionDelegate;
import logging.Logger;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

public final class BleConnectionCallback implements DeviceConnectionDelegate {
    public final OnboardingFragment onboardingFragment;

    public BleConnectionCallback(OnboardingFragment onboardingFragment) {
        this.onboardingFragment = onboardingFragment;
    }

    @Override
    public final void onDeviceConnecting() {
        Logger.tree.log("connectToBleDevice: onDeviceConnecting", new Object[0]);
    }

    @Override
    public final void onDeviceConnected() {
        Logger.tree.log("connectToBleDevice: onDeviceConnected", new Object[0]);
    }

    @Override
    public final void onLinklossOccur() {
        Logger.tree.log("connectToBleDevice: onLinklossOccur", new Object[0]);
    }

    @Override
    public final void onBondingRequired() {
        Logger.tree.log("connectToBleDevice: onBondingRequired", new Object[0]);
    }

    @Override
    public final void onBonded() {
        Logger.tree.log("connectToBleDevice: onBonded", new Object[0]);
    }

    @Override
    public final void onBondingFailed() {
        Logger.tree.log("connectToBleDevice: onBondingFailed", new Object[0]);
    }

    @Override
    public final void onDeviceReady() {
        Logger.tree.log("connectToBleDevice: onDeviceReady", new Object[0]);
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public final void onDeviceReadyAndBonded(BluetoothDevice bluetoothDevice) {
        Logger.tree.log("connectToBleDevice: onDeviceReadyAndBonded", new Object[0]);
        OnboardingFragment fragment = this.onboardingFragment;
        // Cleared before the handler is touched, so the timeout runnable finds no pending
        // connection if it still runs.
        fragment.connectionPending = false;
        if (fragment.handler != null) {
            // Removing the callback and nulling the handler lets this cleanup run once. A second
            // ready event skips it because handler is then null.
            fragment.handler.removeCallbacks(fragment.timeoutRunnable);
            fragment.handler = null;
        }
        // The device name is only read and stored under "onBoardedDevice" when the connect
        // permission is granted. Without it the flow ends as a BLE timeout instead of completing
        // onboarding.
        if (DeviceHelper.hasBluetoothConnectPermission(App.instance.getApplicationContext())) {
            String deviceName = bluetoothDevice.getName();
            SharedPreferences.Editor editor = AppSettings.getPrefs().edit();
            editor.putString("onBoardedDevice", deviceName);
            editor.apply();
            OnboardingFragment.onOnboardingComplete(fragment);
            return;
        }
        // Only a DiscoveryActivity host that is not finishing is told about the timeout. Any other
        // host gets no callback.
        Activity activity = fragment.getActivity();
        if (activity instanceof DiscoveryActivity && !activity.isFinishing()) {
            ((DiscoveryActivity) activity).handleBleTimeout();
        }
    }

    @Override
    public final void onDeviceDisconnecting() {
        Logger.tree.log("connectToBleDevice: onDeviceDisconnecting", new Object[0]);
    }

    @Override
    public final void onDeviceDisconnected() {
        Logger.tree.log("connectToBleDevice: onDeviceDisconnected", new Object[0]);
    }
}
