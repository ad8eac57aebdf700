/*
 * Click listener for MessageDialog's optional close icon; it forwards each click to onCloseClick,
 * which reports cancel and dismisses.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import viewbinding.ClickListener;

import android.view.View;

public final class MessageDialogCloseClickListener extends ClickListener {
    public final MessageDialog dialog;
    public MessageDialogCloseClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void doClick(View view) {
        this.dialog.onCloseClick(view);
    }
}
