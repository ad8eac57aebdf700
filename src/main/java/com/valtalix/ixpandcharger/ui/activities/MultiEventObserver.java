/*
 * Routes a LiveData value to one of four screens, chosen by the type code given at construction;
 * the owner and the value are cast to what that branch expects. Type 0 turns a chunk plan into a
 * restore percentage on the media viewer. Type 1 shows the connection-error card on the
 * securing-backup screen when the value is false, and type 2 shows a verify progress number as
 * HTML text. Any other type posts a PhotosNoopRunnable to the photos fragment's activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.backup.ChunkPlan;
import app.ui.interaction.ActionClickListener;
import app.callbacks3.PhotosNoopRunnable;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import androidx.lifecycle.Observer;

/**
 * Observer shared by several screens; the type selects the screen that handles the value
 */
public final class MultiEventObserver implements Observer
{

    public final int type;
    public final Object activity;

    /**
     * Constructor
     *
     * @param type     selects the screen that handles the value
     * @param activity activity or fragment that handles the value
     */
    public MultiEventObserver ( int type, Object activity ) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged ( @Nullable Object object ) {
        switch(type){
            case 0:
            {
                MediaViewerActivity viewer = (MediaViewerActivity) activity;
                // A null value leaves the last stored progress in place.
                if(object!= null) {
                    ChunkPlan chunkPlan = (ChunkPlan)object;

                    // Computed in long as endOffset times 100 divided by startOffset, then cast to
                    // int with the remainder dropped; for example, endOffset 250 and startOffset
                    // 1000 give 25.
                    int percent = (int) (chunkPlan.chunk.endOffset * 100L / chunkPlan.chunk.startOffset);
                    viewer.restoreProgress = percent;
                    timber.log.Timber.Forest.d("onCamerarestoreProgressChanged percent %s", new Object[] { percent });
                }
                break;
            }
            case 1:
            {
                SecuringBackUpActivity securingActivity = (SecuringBackUpActivity) activity;
                Boolean connected = (Boolean) object;
                // Only an explicit false acts; true or null leave the screen unchanged.
                if (connected != null && !connected) {
                    // The connecting-to-charger layout and the preparing, complete, failed and
                    // paused panels are hidden, and the container becomes invisible, leaving the
                    // connecting card in view.
                    securingActivity.connectingChargerCard.setVisibility(View.VISIBLE);
                    securingActivity.clConnectingToChargerParent.setVisibility(View.GONE);
                    securingActivity.containerCardView.setVisibility(View.INVISIBLE);
                    securingActivity.clBackupPreparingParent.setVisibility(View.GONE);
                    securingActivity.clBackupCompleteParent.setVisibility(View.GONE);
                    securingActivity.clBackupFailedParent.setVisibility(View.GONE);
                    securingActivity.clBackupPausedParent.setVisibility(View.GONE);
                    securingActivity.connectingChargerCard.findViewById(R.id.relativelayout_parent).setVisibility(View.VISIBLE);
                    TextView messageView = (TextView) securingActivity.connectingChargerCard.findViewById(R.id.tvMessage);
                    TextView changeWiFiView = (TextView) securingActivity.connectingChargerCard.findViewById(R.id.tvChangeWiFi);
                    TextView deviceOfflineView = (TextView) securingActivity.connectingChargerCard.findViewById(R.id.tvDeviceOffline);
                    changeWiFiView.setOnClickListener(new ActionClickListener(6, securingActivity));
                    messageView.setText(securingActivity.getResources().getString(R.string.os3_connection_error));
                    changeWiFiView.setText(securingActivity.getString(R.string.go_to_settings));
                    // This text is read through the application context rather than the securing
                    // activity.
                    deviceOfflineView.setText(App.instance.getApplicationContext().getString(R.string.connect_to_network));
                }
                break;
            }
            case 2:
            {
                VerifyPreviousBackedUpContentActivity verifyActivity = (VerifyPreviousBackedUpContentActivity) activity;
                // The integer becomes the single format argument of the progress string, and the
                // result is parsed as HTML in compact mode.
                Object[] args = { (Integer) object };
                verifyActivity.tvProgress.setText(Html.fromHtml(verifyActivity.getString(R.string.str_verifying_progress, args),
                        Html.FROM_HTML_MODE_COMPACT));
                break;
            }
            default:
            {
                // The cast requires a PhotosFragment owner even though only Fragment methods are
                // used below.
                Fragment fragment = (PhotosFragment) activity;
                // Skipped when the fragment has no activity or its activity is finishing, so
                // nothing is posted to a closing screen.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().runOnUiThread(new PhotosNoopRunnable());
                }
                break;
            }
        }

    }
}
