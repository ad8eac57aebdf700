/*
 * Click listener attached to tvFirstBackupLearnMore when that view exists. Each doClick ignores
 * its view argument and calls onFirstBackupLearnMore on the stored ActivitiesFragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$FirstBackupLearnMoreClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$FirstBackupLearnMoreClickListener(
      ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onFirstBackupLearnMore();
  }
}
