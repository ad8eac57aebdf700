/*
 * Click listener attached to the optional tv_review view. Each doClick ignores its view argument
 * and calls onReviewLabelClicked on the stored ActivitiesFragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$ReviewLabelClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$ReviewLabelClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onReviewLabelClicked();
  }
}
