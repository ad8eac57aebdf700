package com.valtalix.ixpandcharger.ui.activities;

/**
 * Runs the sign-up on the activity that owns the callback
 */
public final class SignUpRetryRunnable implements Runnable
{
    public final LocalSignUpActivity.VaultSignUpListener action;

    public SignUpRetryRunnable ( LocalSignUpActivity.VaultSignUpListener action )
    {
        this.action = action;
    }

    @Override
    public final void run ()
    {
        // Runs on whatever thread posts this runnable; the callback must still hold its activity.
        action.activity.performSignUp ();
    }
}
