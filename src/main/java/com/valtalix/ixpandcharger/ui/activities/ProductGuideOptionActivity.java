/*
 * Presents the guide choice screen, whose look depends on whether onboarding is complete and on
 * the ProductGuide extra. During onboarding it marks the charging-tips card as shown, may start a
 * background fetch or clear the pending-backup flag, and titles the screen for the charger or
 * backup guide. After onboarding it shows a toolbar with an up arrow instead. openGuide launches
 * ProductGuideActivity with the chosen type.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import backup.BackupInfo;

import base.BaseActivity;

import androidx.databinding.DataBindingUtil;

import clicks.OnClickListener;

import com.valtalix.ixpandcharger.R;

import app.device.Actions;

import app.ui.binding.SettingsBase;

import app.callbacks2.ActionClickListener;
import app.callbacks2.DispatchingClickListener;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

public class ProductGuideOptionActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public SettingsBase binding;
    public String guideType = "";

    /**
     * After onboarding this screen stays on the stack, so leaving the guide returns here; during
     * onboarding it is finished and the guide replaces it.
     */
    public final void openGuide(String guideType) {
        Intent intent = new Intent(this, ProductGuideActivity.class);
        intent.putExtra("ProductGuide", guideType);
        startActivity(intent);
        if (!AppSettings.isOnboardingComplete()) {
            finish();
        }
    }

    // The shared click listeners call the guide opener by this name.
    public final void openProductGuide(String guideType) {
        openGuide(guideType);
    }

    /**
     * Does not call the superclass; closing goes only through DeviceHelper.
     */
    @Override
    public final void onBackPressed() {
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (SettingsBase) DataBindingUtil.setContentView(this, R.layout.activity_product_guide_option);
        // guideType stays null when the extra is absent; the null check further down treats that
        // the same as the charger guide.
        if (getIntent() != null) {
            this.guideType = getIntent().getStringExtra("ProductGuide");
        }
        BackupInfo backupInfo = AppSettings.getBackupInfo();
        // A fetch starts only during onboarding with no stored BackupInfo and a backup state other
        // than LATER; LATER instead clears the pending flag.
        if (!AppSettings.isOnboardingComplete() && backupInfo == null) {
            if (AppSettings.getBackupState() != AppSettings.BackupState.LATER) {
                new Thread(new ProductGuideFetchTask(this)).start();
            } else {
                AppSettings.setBackupPending(false);
            }
        }
        if (AppSettings.isOnboardingComplete()) {
            this.binding.appBar.setVisibility(View.VISIBLE);
            setSupportActionBar(this.binding.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        if (!AppSettings.isOnboardingComplete()) {
            SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
            editor.putBoolean("KEY_HAS_SHOWN_CHARGING_TIPS_CARD", true);
            editor.apply();
            if (AppSettings.hasPrivateAccess()) {
                String[] versions = Actions.versions;
                // The flag is set only when neither of the first two entries of Actions.versions
                // equals this literal, so the array needs at least two entries.
                if (!"1.1.35".equals(versions[0]) && !"1.1.35".equals(versions[1])) {
                    androidx.activity.h_2.l("KEY_HAS_SHOWN_PRIVATE_ACCESS_UPDATE_CARD", true);
                }
            }
            if (this.guideType == null || !this.guideType.equals("BackUp")) {
                this.binding.titleText.setText(R.string.str_charger_guide_title);
                this.binding.infoButton.setImageResource(R.drawable.rectangle_dw);
                this.binding.backButton.setVisibility(View.GONE);
            } else {
                this.binding.titleText.setText(R.string.str_backup_guide_title);
                this.binding.infoButton.setImageResource(R.drawable.phone_face_up);
                this.binding.backButton.setVisibility(View.VISIBLE);
            }
            // During onboarding the MAC address row shows and the SSID row hides; after onboarding
            // it is the reverse.
            this.binding.macAddressLayout.setVisibility(View.VISIBLE);
            this.binding.ssidLayout.setVisibility(View.GONE);
        } else {
            this.binding.macAddressLayout.setVisibility(View.GONE);
            this.binding.ssidLayout.setVisibility(View.VISIBLE);
        }
        this.binding.internetStatusLayout.setOnClickListener(new DispatchingClickListener(9, this));
        this.binding.signalQualityLayout.setOnClickListener(new OnClickListener(10, this));
        this.binding.loginButton.setOnClickListener(new ActionClickListener(7, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow, set up only after onboarding, reuses the back handling.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
