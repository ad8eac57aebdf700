/*
 * Click listener for MessageDialog's OK view; it forwards each click to onOkClick, which notifies
 * any listener and dismisses.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import viewbinding.ClickListener;

import android.view.View;

public final class MessageDialogOkClickListener extends ClickListener {
    public final MessageDialog dialog;
    public MessageDialogOkClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onOkClick(view);
    }
}
