/*
 * Runs when ButterKnife.bind is called on ChargerSettingsActivity. It gives the edit icon, the LED
 * identify row and the location row each a click listener that holds the activity.
 * findRequiredView throws if any of these ids is absent from the layout, and the quoted text names
 * the affected handler in the error message.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class ChargerSettingsActivity_ViewBinding implements Unbinder {

	public ChargerSettingsActivity_ViewBinding(ChargerSettingsActivity target, View source) {
		Utils.findRequiredView(source, R.id.ivEditOrDone, "method 'onEditOrDoneClick'")
				.setOnClickListener(new ChargerSettingsActivity_ViewBinding$EditOrDoneClickListener(target));
		Utils.findRequiredView(source, R.id.clChargerLEDIdentify, "method 'onIdentifyChargerClick'")
				.setOnClickListener(new ChargerSettingsActivity_ViewBinding$IdentifyChargerClickListener(target));
		Utils.findRequiredView(source, R.id.clChargerLocation, "method 'onChangeLocation'")
				.setOnClickListener(new ChargerSettingsActivity_ViewBinding$ChangeLocationClickListener(target));
	}

	@Override
	public void unbind() {

	}
}
