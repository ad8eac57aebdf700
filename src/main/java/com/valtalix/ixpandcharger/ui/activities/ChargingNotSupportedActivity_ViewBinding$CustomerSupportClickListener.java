/*
 * Forwards a tap on the customer-support button to
 * ChargingNotSupportedActivity.onCustomerSupportClick. The DebouncingOnClickListener base ignores
 * rapid repeat taps, so a quick double press opens one page.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChargingNotSupportedActivity_ViewBinding$CustomerSupportClickListener extends DebouncingOnClickListener {

	public final ChargingNotSupportedActivity activity;

	public ChargingNotSupportedActivity_ViewBinding$CustomerSupportClickListener(ChargingNotSupportedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void doClick(View view) {
		activity.onCustomerSupportClick();
	}

}
