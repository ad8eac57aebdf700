/*
 * Setup step that offers the battery-optimization exemption and then always moves on to
 * ReducePrivateAccessSignupActivity. The first button is handed to ActionClickListener with code
 * 1. The second skips straight ahead, and onResume does the same once pendingSettingsReturn is
 * set.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import app.charger.support.DeviceHelper;
import app.ui.binding.BatteryWarningBinding;
import app.ui.interaction.ActionClickListener;
import base.BaseActivity;

/**
 * Asks to exempt the app from battery optimization (system prompt). Back from that prompt, or on
 * "later", setup goes on to the signup screen.
 */
public class BatteryUnrestrictedActivity extends BaseActivity {

    public BatteryWarningBinding binding;
    /** Set when the system prompt was opened, so onResume knows the user came back from it. */
    public boolean pendingSettingsReturn = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_battery_unrestricted);
        binding.firstButton.setOnClickListener(new ActionClickListener(1, this));
        binding.secondButton.setOnClickListener(v -> goToNextScreen());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Cleared before navigating so a later resume cannot open the next screen twice; on the
        // first resume the flag is still false.
        if (pendingSettingsReturn) {
            pendingSettingsReturn = false;
            goToNextScreen();
        }
    }

    public final void goToNextScreen() {
        Intent intent = new Intent(this, ReducePrivateAccessSignupActivity.class);
        // NEW_TASK with CLEAR_TASK starts the next screen in a fresh task, so back from it cannot
        // return to this setup step.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DeviceHelper.startActivityNoAnimation(this, intent);
        finish();
    }
}
