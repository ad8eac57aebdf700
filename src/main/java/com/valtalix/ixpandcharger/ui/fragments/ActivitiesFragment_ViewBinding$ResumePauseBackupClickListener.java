/*
 * Click listener set on the llResumePauseBackup container when present. Each doClick ignores its
 * argument and calls onResumePauseBackup on the stored ActivitiesFragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$ResumePauseBackupClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$ResumePauseBackupClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onResumePauseBackup();
  }
}
