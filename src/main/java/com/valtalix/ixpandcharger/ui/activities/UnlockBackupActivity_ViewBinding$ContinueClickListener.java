/*
 * Glue for the continue button of UnlockBackupActivity. It keeps the activity and hands each click
 * that passes the debouncing base class to onBtnContinueClick.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the continue button to the unlock-backup activity's onBtnContinueClick
 * handler.
 */
public final class UnlockBackupActivity_ViewBinding$ContinueClickListener extends DebouncingOnClickListener {
  public final UnlockBackupActivity activity;

  public UnlockBackupActivity_ViewBinding$ContinueClickListener(UnlockBackupActivity activity) {
    this.activity = activity;
  }

  /**
   * Called only for clicks the debounce lets through.
   */
  @Override
  public final void doClick(View view) {
    this.activity.onBtnContinueClick();
  }
}
