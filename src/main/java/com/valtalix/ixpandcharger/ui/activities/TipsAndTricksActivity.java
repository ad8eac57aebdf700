/*
 * Menu of three tips rows. ButterKnife.bind has the binding class attach click handlers, and each
 * handler opens its facts screen without finishing this one, so back returns here.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;

public class TipsAndTricksActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_tricks);
        // Must run after setContentView so the three row views can be found.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.relativelayout_first_backup_facts)
    public void onFirstBackupFactsClicked() {
        Intent intent = new Intent(this, FirstBackupFactsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.relativelayout_how_charger_backsup)
    public void onHowChargerBacksupClicked() {
        Intent intent = new Intent(this, HowChargerBacksUpFactsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.relativelayout_quick_facts_about_wireless_charging)
    public void onQuickFactsAboutWirelessChargingClicked() {
        Intent intent = new Intent(this, WirelessChargingFactsActivity.class);
        startActivity(intent);
    }
}
