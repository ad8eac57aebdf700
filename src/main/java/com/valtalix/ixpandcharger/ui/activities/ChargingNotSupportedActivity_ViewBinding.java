/*
 * Runs when ButterKnife.bind is called on ChargingNotSupportedActivity. It assigns subTitleText
 * after casting the found view to TextView, then attaches the customer-support click listener. A
 * missing id, or a view of the wrong type, throws with the field or method named in the message.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class ChargingNotSupportedActivity_ViewBinding implements Unbinder {

	public ChargingNotSupportedActivity_ViewBinding(ChargingNotSupportedActivity target, View source) {
		target.subTitleText = Utils.castView(Utils.findRequiredView(source, R.id.subTitleText,
				"field 'subTitleText'"), R.id.subTitleText, "field 'subTitleText'",
				TextView.class);
		Utils.findRequiredView(source, R.id.btnCustomerSupport, "method 'onCustomerSupportClick'")
				.setOnClickListener(new ChargingNotSupportedActivity_ViewBinding$CustomerSupportClickListener(target));
	}

	@Override
	public void unbind() {

	}
}
