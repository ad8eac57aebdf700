/*
 * Click listener for MessageDialog's cancel view; it forwards each click to onCancelClick, which
 * notifies any listener and dismisses.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import viewbinding.ClickListener;

import android.view.View;

public final class MessageDialogCancelClickListener extends ClickListener {
    public final MessageDialog dialog;
    public MessageDialogCancelClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onCancelClick(view);
    }
}
