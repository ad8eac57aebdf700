/*
 * Click listener attached to tvHowChargerBacksupLearnMore when that view exists. Each doClick
 * ignores its view argument and calls onHowChargerBacksupLearnMore on the ActivitiesFragment held
 * in __target.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$HowChargerBacksupLearnMoreClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$HowChargerBacksupLearnMoreClickListener(
      ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onHowChargerBacksupLearnMore();
  }
}
