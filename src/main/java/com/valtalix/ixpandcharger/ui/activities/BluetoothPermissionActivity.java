/*
 * Gate screen that ends with RESULT_OK as soon as BLUETOOTH_CONNECT is held. The continue button
 * goes through DispatchingClickListener with code 0. requestBluetoothPermission shows the system
 * prompt, or the settings dialog when openSettings is true, and onRequestPermissionsResult turns a
 * refusal with no rationale into that settings path. onResume checks again, which catches a grant
 * made on the settings page.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.callbacks2.BluetoothSettingsDialogListener;
import app.callbacks2.DispatchingClickListener;
import app.charger.support.DeviceHelper;
import app.ui.binding.BluetoothPermissionBinding;
import base.BaseActivity;

/**
 * Asks for the Bluetooth scan/connect permissions (Android 12 and above) and ends with RESULT_OK
 * once they are granted. When the system no longer shows its prompt, a dialog leads to the app's
 * settings page instead.
 */
public class BluetoothPermissionActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult, so results of other requests are ignored.
     */
    public static final int REQUEST_CODE_BLUETOOTH = 302;
    public BluetoothPermissionBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bluetooth_permission);
        binding.continueButton.setOnClickListener(new DispatchingClickListener(0, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Back from the settings page with the permission granted.
        if (DeviceHelper.hasBluetoothConnectPermission(this)) {
            setResult(RESULT_OK);
            DeviceHelper.finishWithoutAnimation(this);
        }
    }

    /** openSettings: the prompt is no longer shown, so the user is sent to the settings page. */
    public final void requestBluetoothPermission(boolean openSettings) {
        // Below Android 12 (API 31) these permissions are not requested at runtime, so the screen
        // succeeds immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || DeviceHelper.hasBluetoothConnectPermission(this)) {
            setResult(RESULT_OK);
            DeviceHelper.finishWithoutAnimation(this);
        } else if (!openSettings) {
            // Scan and connect are requested together, but only BLUETOOTH_CONNECT is checked
            // afterwards.
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_CODE_BLUETOOTH);
        } else {
            MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_ble_permission_title), getString(R.string.str_ble_permission_card_desc_settings),
                    getString(R.string.go_to_settings), getString(R.string.str_cancel), R.layout.dialog_location_permission);
            dialog.listener = new BluetoothSettingsDialogListener(this, dialog);
            dialog.show(getSupportFragmentManager(), "BluetoothSettingsDialog");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_BLUETOOTH) {
            return;
        }
        if (DeviceHelper.hasBluetoothConnectPermission(this)) {
            setResult(RESULT_OK);
            DeviceHelper.finishWithoutAnimation(this);
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
            requestBluetoothPermission(true);
        }
    }
}
