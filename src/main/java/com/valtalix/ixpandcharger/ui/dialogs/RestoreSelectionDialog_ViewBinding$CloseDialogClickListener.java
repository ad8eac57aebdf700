/*
 * Click listener that RestoreSelectionDialog_ViewBinding sets on ivCloseDialog. Each doClick
 * ignores the view and calls onCloseDialogClick on the stored dialog.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import android.view.View;

public final class RestoreSelectionDialog_ViewBinding$CloseDialogClickListener extends viewbinding.ClickListener {
  public final RestoreSelectionDialog __target;

  public RestoreSelectionDialog_ViewBinding$CloseDialogClickListener(RestoreSelectionDialog target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onCloseDialogClick();
  }
}
