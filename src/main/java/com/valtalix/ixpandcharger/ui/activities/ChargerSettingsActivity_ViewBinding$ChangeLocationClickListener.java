/*
 * Forwards a tap on the location row to ChargerSettingsActivity.onChangeLocation. The
 * DebouncingOnClickListener base ignores rapid repeat taps, so one quick double tap opens the
 * location screen only once.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChargerSettingsActivity_ViewBinding$ChangeLocationClickListener extends DebouncingOnClickListener {

	public final ChargerSettingsActivity activity;

	public ChargerSettingsActivity_ViewBinding$ChangeLocationClickListener(ChargerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void doClick(View view) {
		activity.onChangeLocation();
	}

}
