package com.valtalix.ixpandcharger.ui.activities;

/**
 * Shows the form on the activity that owns the callback
 */
public final class SignUpFinishRunnable implements Runnable
{
    public final LocalSignUpActivity.VaultSignUpListener callback;

    public SignUpFinishRunnable ( LocalSignUpActivity.VaultSignUpListener callback )
    {
        this.callback = callback;
    }

    @Override
    public final void run ()
    {
        // Runs on whatever thread posts this runnable; the callback must still hold its activity.
        callback.activity.showForm ();
    }
}
