/*
 * Wires the three tips rows when constructed. Each required view is found by id and given a
 * listener that forwards to the matching activity method. The third argument names that method for
 * the lookup, and unbind does nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class TipsAndTricksActivity_ViewBinding implements Unbinder {

    public TipsAndTricksActivity_ViewBinding(TipsAndTricksActivity target, View view) {
        ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_first_backup_facts, "method 'onFirstBackupFactsClicked'")
                .setOnClickListener(new TipsAndTricksActivity_ViewBinding$OnFirstBackupFactsClicked(target));
        ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_how_charger_backsup, "method 'onHowChargerBacksupClicked'")
                .setOnClickListener(new TipsAndTricksActivity_ViewBinding$OnHowChargerBacksupClicked(target));
        ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_quick_facts_about_wireless_charging, "method 'onQuickFactsAboutWirelessChargingClicked'")
                .setOnClickListener(new TipsAndTricksActivity_ViewBinding$OnQuickFactsAboutWirelessChargingClicked(target));
    }

    @Override
    public void unbind() {
    }
}
