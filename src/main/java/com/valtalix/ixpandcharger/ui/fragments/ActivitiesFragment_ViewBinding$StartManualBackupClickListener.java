/*
 * Click listener set on tvBackupNow when that view exists. Each doClick ignores its argument and
 * calls onStartManualBackup on the stored ActivitiesFragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$StartManualBackupClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$StartManualBackupClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onStartManualBackup();
  }
}
