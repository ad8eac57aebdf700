/*
 * Handles the token request response for the token login screen by moving its work to the UI
 * thread. There it shows the continue button again, hides the progress bar, logs the outcome, and
 * opens the token password screen with the entered email, a migration flag and the restore-login
 * flag, whether or not the response succeeded. In the restore-login case the new screen is started
 * with result forwarding and this screen finishes.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.view.View;

import network.ResponseCallback;
import app.charger.support.DeviceHelper;

import okhttp3.ResponseBody;

public final class TokenLoginCallback implements ResponseCallback
{
    public final LocalTokenLoginActivity activity;

    public TokenLoginCallback ( LocalTokenLoginActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onResponse ( retrofit2.Response< ResponseBody > response )
    {

        // The view and navigation work is wrapped so that runOnUiThread can run it on the main
        // thread.
        Runnable updateRunnable = new Runnable ()
        {
            @Override
            public final void run ()
            {
                activity.binding.continueButton.setVisibility ( View.VISIBLE );
                activity.binding.progressBar.setVisibility ( View.GONE );
                // The outcome changes only the log line; both outcomes go on to the next screen.
                if ( response.raw().isSuccessful () )
                    timber.log.Timber.Forest.d ( "TokenRequest response : successful", new Object[0] );
                else
                    timber.log.Timber.Forest.d ( "TokenRequest response : %s", new Object[] { response.raw().message () } );
                Intent intent = new Intent ( activity, LocalTokenPasswordActivity.class );
                intent.putExtra ( "EXTRA_KEY_IS_MIGRATION_FLOW", true );
                intent.putExtra ( "extra_value_is_restore_login", activity.isRestoreLogin );
                // The email is read when the runnable runs, not when the response arrived.
                intent.putExtra ( "EXTRA_KEY_TOKEN_EMAIL", activity.binding.emailInput.getText ().toString () );
                if (activity.isRestoreLogin)
                {
                    // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the
                    // started activity, which fits with this one finishing right after.
                    intent.setFlags ( Intent.FLAG_ACTIVITY_FORWARD_RESULT );
                }
                DeviceHelper.startActivityNoAnimation( activity, intent);
                if (activity.isRestoreLogin)
                {
                    activity.finish ();
                }
            }
        };
        activity.runOnUiThread ( updateRunnable );
    }
}
