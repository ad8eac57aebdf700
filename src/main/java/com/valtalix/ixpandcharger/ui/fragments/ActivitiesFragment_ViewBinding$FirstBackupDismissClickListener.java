/*
 * Click listener attached to tvFirstBackupDismiss when present. Each doClick ignores its view
 * argument and calls onFirstBackupDismiss on the stored ActivitiesFragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$FirstBackupDismissClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$FirstBackupDismissClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onFirstBackupDismiss();
  }
}
