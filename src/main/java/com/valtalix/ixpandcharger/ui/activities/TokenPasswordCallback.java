/*
 * Handles the token request response for the token password screen. On the UI thread it shows the
 * submit button again, hides the progress bar, and logs either success or the raw response
 * message.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import network.ResponseCallback;

import okhttp3.ResponseBody;

public final class TokenPasswordCallback implements ResponseCallback
{
    public final LocalTokenPasswordActivity activity;

    public TokenPasswordCallback ( LocalTokenPasswordActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onResponse ( retrofit2.Response< ResponseBody > response )
    {

        Runnable updateRunnable = new Runnable ()
        {
            @Override
            public final void run ()
            {
                activity.binding.submitButton.setVisibility ( View.VISIBLE );
                activity.binding.progressBar.setVisibility ( View.GONE );
                // The raw OkHttp response is checked, so any 2xx code counts as success and other
                // codes log their status message.
                if ( response.raw().isSuccessful () )
                    timber.log.Timber.Forest.d ( "TokenRequest response : successful", new Object[0] );
                else
                    timber.log.Timber.Forest.d ( "TokenRequest response : %s", new Object[] { response.raw().message () } );
            }
        };
        activity.runOnUiThread ( updateRunnable );
    }
}
