/*
 * Click listener attached to the optional tv_later view. Each doClick ignores its argument and
 * calls onLaterLabelClicked on the stored ActivitiesFragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$LaterLabelClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$LaterLabelClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onLaterLabelClicked();
  }
}
