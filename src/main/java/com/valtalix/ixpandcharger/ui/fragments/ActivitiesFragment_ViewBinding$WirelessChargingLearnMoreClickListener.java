/*
 * Click listener attached to tvWirelessChargingLearnMore when that view exists. Each doClick
 * ignores its view argument and calls onWirelessChargingLearnMore on the stored
 * ActivitiesFragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$WirelessChargingLearnMoreClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$WirelessChargingLearnMoreClickListener(
      ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onWirelessChargingLearnMore();
  }
}
