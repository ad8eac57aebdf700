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
    public final void onResponse ( ki.z_2< ResponseBody > response )
    {

        // View changes must run on the UI thread, since the callback may arrive elsewhere.
        Runnable updateRunnable = new Runnable ()
        {
            @Override
            public final void run ()
            {
                activity.binding.submitButton.setVisibility ( View.VISIBLE );
                activity.binding.progressBar.setVisibility ( View.GONE );
                // The status is only logged here; no navigation or error is shown on failure.
                if ( response.a.isSuccessful () )
                    ni.a_2.a.a ( "TokenRequest response : successful", new Object[0] );
                else
                    ni.a_2.a.a ( "TokenRequest response : %s", new Object[] { response.a.message () } );
            }
        };
        activity.runOnUiThread ( updateRunnable );
    }
}
