/*
 * Asks once whether usage data may be shared and records the answer. Both buttons lead to
 * onPermissionHandled, which writes the answer and the handled flag to the app preferences. It
 * then replaces this screen with LetsFindChargerActivity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import base.BaseActivity;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import app.ui.binding.OptinShareBinding;
import logging.Logger;

import com.valtalix.ixpandcharger.R;

/**
 * Asks once whether usage data may be shared. LaunchActivity opens it during onboarding while
 * AppSettings.isLocalyticsPermissionHandled() is false; either answer marks the question handled,
 * stores the choice read by AppSettings.isAnalyticsEnabled() and moves on to charger setup.
 */
public class LocalyticsActivity extends BaseActivity {

    public OptinShareBinding binding;
    /** Seconds the user spent on the welcome screen, passed by LaunchActivity. */
    public long timeSpentOnWelcome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_localytics);
        // The value defaults to 0 when the extra is missing, and it is only logged here.
        timeSpentOnWelcome = getIntent().getLongExtra("EXTRA_TIME_SPENT_ON_WELCOME", 0L);
        Logger.tree.debug("LocalyticsActivity onCreate() : time spent on welcome = " + timeSpentOnWelcome);
        // Agree passes true and the "do not share" text passes false, so both answers take the
        // same path.
        findViewById(R.id.btnAgreeToShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPermissionHandled(true);
            }
        });
        findViewById(R.id.txtDoNotShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPermissionHandled(false);
            }
        });
    }

    public void onPermissionHandled(boolean share) {
        // Both keys go through one editor and are committed together. apply() writes them to disk
        // asynchronously, so the UI thread does not wait.
        SharedPreferences.Editor editor = AppSettings.getPrefs().edit();
        editor.putBoolean("key_analytics_enabled", share);
        editor.putBoolean("key_localytics_permission_handled", true);
        editor.apply();
        // Charger setup follows the analytics question in the onboarding order.
        DeviceHelper.startActivityNoAnimation(this, new Intent(this, LetsFindChargerActivity.class));
        // Finishing right after starting the next screen keeps this question off the back stack,
        // so back cannot return to it.
        DeviceHelper.finishWithoutAnimation(this);
    }
}
