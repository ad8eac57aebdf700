/*
 * Click listener set on the optional btnClose view. Each doClick ignores its argument and calls
 * closeBackupStatus on the ActivitiesFragment passed in.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$CloseBackupStatusClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$CloseBackupStatusClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.closeBackupStatus();
  }
}
