/*
 * Routes a click on the no-security option row to NetworkSecurityActivity.onClickNone, without
 * passing on the clicked view.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final
class NoneClickListener extends ClickListener {
  public final NetworkSecurityActivity activity;

  public NoneClickListener(NetworkSecurityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickNone();
  }
}
