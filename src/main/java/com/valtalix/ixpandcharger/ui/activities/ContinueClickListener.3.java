package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards clicks on the continue button to the unlock-backup activity's onBtnContinueClick
 * handler.
 */
public final class ContinueClickListener extends ClickListener {
  public final UnlockBackupActivity activity;

  public ContinueClickListener(UnlockBackupActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onBtnContinueClick();
  }
}
