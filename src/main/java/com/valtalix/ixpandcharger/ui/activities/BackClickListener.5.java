package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards clicks on the back arrow to the unlock-backup activity's onBackClick handler.
 */
public final class BackClickListener extends ClickListener {
  public final UnlockBackupActivity activity;

  public BackClickListener(UnlockBackupActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onBackClick();
  }
}
