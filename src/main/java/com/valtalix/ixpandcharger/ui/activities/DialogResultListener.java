/*
 * Dismisses its MessageDialog on either button, so the dialog works as a plain acknowledgement
 * with no other effect.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class DialogResultListener
        implements MessageDialog.MessageDialogListener
{
    public final MessageDialog dialog;

    public DialogResultListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onPositiveClick()
    {
        dialog.dismiss();
    }


    @Override
    public void onNegativeClick()
    {
        dialog.dismiss();
    }
}
