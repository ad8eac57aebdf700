/*
 * Click listener attached to tvSome by RestoreSelectionDialog_ViewBinding. Each doClick ignores
 * its view argument and calls onSomeClicked on the dialog given at construction.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import android.view.View;

public final class RestoreSelectionDialog_ViewBinding$SomeClickListener extends viewbinding.ClickListener {
  public final RestoreSelectionDialog __target;

  public RestoreSelectionDialog_ViewBinding$SomeClickListener(RestoreSelectionDialog target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onSomeClicked();
  }
}
