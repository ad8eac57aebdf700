/*
 * Glue for the back arrow of UnlockBackupActivity. It keeps the activity and hands each click that
 * passes the debouncing base class to onBackClick.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the back arrow to the unlock-backup activity's onBackClick handler.
 */
public final class UnlockBackupActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
  public final UnlockBackupActivity activity;

  public UnlockBackupActivity_ViewBinding$BackClickListener(UnlockBackupActivity activity) {
    this.activity = activity;
  }

  /**
   * Called only for clicks the debounce lets through.
   */
  @Override
  public final void doClick(View view) {
    this.activity.onBackClick();
  }
}
