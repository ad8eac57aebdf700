/*
 * Routes a click on the WPA2 option row to NetworkSecurityActivity.onClickWpa2, without passing on
 * the clicked view.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final
class Wpa2ClickListener extends ClickListener {
  public final NetworkSecurityActivity activity;

  public Wpa2ClickListener(NetworkSecurityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickWpa2();
  }
}
