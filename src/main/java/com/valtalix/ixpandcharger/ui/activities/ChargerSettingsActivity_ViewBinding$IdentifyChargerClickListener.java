/*
 * Forwards a tap on the LED identify row to ChargerSettingsActivity.onIdentifyChargerClick. The
 * debouncing base ignores rapid repeat taps, so a quick double tap sends one identify command.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChargerSettingsActivity_ViewBinding$IdentifyChargerClickListener extends DebouncingOnClickListener {

	public final ChargerSettingsActivity activity;

	public ChargerSettingsActivity_ViewBinding$IdentifyChargerClickListener(ChargerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void doClick(View view) {
		activity.onIdentifyChargerClick();
	}

}
