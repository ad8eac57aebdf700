/*
 * Forwards every doClick, whatever view is passed, to onEnableLater on the stored
 * ActivitiesFragment. It is attached to tvEnableLater when that view exists.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$EnableLaterClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$EnableLaterClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onEnableLater();
  }
}
