/*
 * Routes a click on the WPA option row to NetworkSecurityActivity.onClickWpa, without passing on
 * the clicked view.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final
class WpaClickListener extends ClickListener {
  public final NetworkSecurityActivity activity;

  public WpaClickListener(NetworkSecurityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickWpa();
  }
}
