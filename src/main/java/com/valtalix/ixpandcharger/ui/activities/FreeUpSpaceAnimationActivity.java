/*
 * Plays a short animation video above a label that shows the freed-up size passed in by the
 * starting intent. The size text is read once in onCreate, while the video is set up and started
 * again on every onResume, with its completion handed to VideoCompletionListener.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.VideoView;

import app.callbacks2.VideoCompletionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;

import logging.Logger;

public class FreeUpSpaceAnimationActivity extends BaseActivity
{
    public static final int DEFAULT_POSITION = 0;

    @BindView(R.id.tvFreedUpSpaceSize)
     TextView tvFreedUpSpaceSize;
    @BindView(R.id.videoAnimView)
     VideoView videoAnimView;

    public Handler handler;
    public String mediaSize;
    /** The same text under the name FinishActivityTask hands on to Home. */
    public String freedUpMediaSize;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_free_up_space_animation);
        ButterKnife.bind(this);

        // getStringExtra gives null when the extra is absent, and the label then shows empty text.
        mediaSize = getIntent().getStringExtra("EXTRA_FREED_UP_MEDIA_SIZE");
        tvFreedUpSpaceSize.setText(mediaSize);
        freedUpMediaSize = mediaSize;

        // Created on the thread running onCreate, so it uses that thread's looper; onDestroy
        // clears it, so it is non-null only between these two calls.
        handler = new Handler();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        try
        {
            // the animation video, addressed by its raw resource id
            Uri videoPath = Uri.parse("android.resource://" + getPackageName() + "/2131951616");
            // Setting the URI on each resume makes the video play from the start whenever the
            // activity returns to the front.
            videoAnimView.setVideoURI(videoPath);
            videoAnimView.setOnCompletionListener(new VideoCompletionListener(this));
            // Places the video's surface above other surface views in the window, while it stays
            // behind the window's own views.
            videoAnimView.setZOrderMediaOverlay(true);
            videoAnimView.start();
        }
        catch(Exception e)
        {
            // A setup failure is logged instead of thrown, so onResume still completes.
            Logger.instance.error(androidx.datastore.preferences.protobuf.g_2.g(e, new StringBuilder("Exception: ")), new Object[0]);
        }
    }
}
