/*
 * Click listener that keeps the RestoreSelectionDialog it was built with. Each doClick ignores the
 * clicked view and calls that dialog's onAllClicked.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import android.view.View;

public final class RestoreSelectionDialog_ViewBinding$AllClickListener extends viewbinding.ClickListener {
  public final RestoreSelectionDialog __target;

  public RestoreSelectionDialog_ViewBinding$AllClickListener(RestoreSelectionDialog target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onAllClicked();
  }
}
