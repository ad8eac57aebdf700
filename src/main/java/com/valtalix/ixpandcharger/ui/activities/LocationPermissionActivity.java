/*
 * Requests location permissions step by step and then either closes or continues the backup setup.
 * The continue button asks for foreground location first and for background location on a later
 * pass. Every result returns to onRequestPermissionsResult, which moves on once all permissions
 * are held, or shows an explanatory dialog otherwise. goToNextScreen is the single exit, also used
 * by the later button. isBackupConfigFlow, read once from the intent, decides where that exit
 * leads.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.callbacks2.LocationPermissionDialogListener;
import app.charger.support.DeviceHelper;
import app.ui.binding.LocationPermissionBinding;
import app.ui.interaction.ActionClickListener;
import base.BaseActivity;

/**
 * Asks for location access (on Android 11 and above also "all the time"). In the backup setup
 * flow ("extra_is_backup_config_ob_flow_android11") it goes on to the next setup screen, else it
 * just closes.
 */
public class LocationPermissionActivity extends BaseActivity {

    public static final int resultNone = 0;
    /**
     * One request code shared by both permission requests. Results carrying any other code are
     * ignored.
     */
    public static final int REQUEST_CODE_LOCATION = 301;
    public LocationPermissionBinding binding;
    public boolean isBackupConfigFlow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_location_permission);
        isBackupConfigFlow = getIntent().getBooleanExtra("extra_is_backup_config_ob_flow_android11", false);
        binding.btnContinue.setOnClickListener(new ActionClickListener(4, this));
        // "Later" skips the requests entirely and leaves by the same exit as a granted request.
        binding.btnLater.setOnClickListener(v -> goToNextScreen());
    }

    /** Asks for foreground location first, then (Android 11 and above) background location. */
    public final void onContinueClick() {
        if (DeviceHelper.hasAllLocationPermissions(this)) {
            goToNextScreen();
        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_CODE_LOCATION);
        } else {
            // Below API 29 nothing further is requested, so the screen moves on.
            goToNextScreen();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_LOCATION) {
            return;
        }
        // The permissions are checked again instead of reading grantResults, so the decision
        // covers both steps, whichever request just returned.
        if (DeviceHelper.hasAllLocationPermissions(this)) {
            goToNextScreen();
        } else {
            // Explains "allow all the time"; confirm asks again.
            MessageDialog dialog = MessageDialog.newInstance(getString(R.string.allow_location_title), binding.subAllowAllTime.getText().toString(),
                    getString(R.string.str_okay), getString(R.string.str_cancel), R.layout.dialog_location_permission);
            dialog.listener = new LocationPermissionDialogListener(this, dialog);
            dialog.show(getSupportFragmentManager(), "LocationPermissionDialog");
        }
    }

    /** Same order as the permission screen: battery exemption (Android 12+), then signup. */
    public final void goToNextScreen() {
        // Outside the backup setup flow, the screen just closes and returns to whatever opened it.
        if (!isBackupConfigFlow) {
            DeviceHelper.finishWithoutAnimation(this);
            return;
        }
        Intent intent;
        // On API 31 and above, the battery exemption screen comes first unless optimisation is
        // already off. Otherwise signup follows directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !DeviceHelper.isBatteryOptimizationDisabled(this)) {
            intent = new Intent(this, BatteryUnrestrictedActivity.class);
        } else {
            intent = new Intent(this, ReducePrivateAccessSignupActivity.class);
        }
        // NEW_TASK combined with CLEAR_TASK drops every earlier activity in the task, so back from
        // the next screen cannot re-enter this setup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DeviceHelper.startActivityNoAnimation(this, intent);
        finish();
    }
}
