/*
 * Click listener that ActivitiesFragment_ViewBinding sets on ivBackupCompleted. Each doClick
 * ignores the view and calls closeBackupCard on the stored fragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$CloseBackupCardClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$CloseBackupCardClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.closeBackupCard();
  }
}
