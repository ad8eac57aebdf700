/*
 * Forwards a tap on the edit/done icon to ChargerSettingsActivity.onEditOrDoneClick. The
 * debouncing base ignores rapid repeats, so a quick double tap toggles the mode once, not twice.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChargerSettingsActivity_ViewBinding$EditOrDoneClickListener extends DebouncingOnClickListener {

	public final ChargerSettingsActivity activity;

	public ChargerSettingsActivity_ViewBinding$EditOrDoneClickListener(ChargerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void doClick(View view) {
		activity.onEditOrDoneClick();
	}

}
