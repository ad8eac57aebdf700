/*
 * Reacts to playback state changes on the video preview screen. While the player is playing it
 * keeps the screen on, and it shows the progress bar only in state 2. Nothing changes while the
 * fragment's player is null.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.util.Log;
import android.view.View;

import media.PlaybackController;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class PlayerStateListener implements PlaybackController.StateListener {
    
    public final VideoPreviewFragmentWithSuraceView fragment;
    
    public PlayerStateListener(VideoPreviewFragmentWithSuraceView videoPreviewFragmentWithSuraceView) {
        this.fragment = videoPreviewFragmentWithSuraceView;
    }
    
    @Override
    public final void onPlaybackStateChanged(int i, boolean z) {
        int i2 = VideoPreviewFragmentWithSuraceView.defaultIndex;
        Log.d("VideoPreviewFragmentWithSuraceView", "playbackState:" + i);
        SimpleExoPlayer player = this.fragment.player;
        // With no player, neither the screen-on flag nor the spinner is changed.
        if (player != null) {
            if (player.isPlaying()) {
                Log.d("VideoPreviewFragmentWithSuraceView", "Player is playing");
                this.fragment.playerView.setKeepScreenOn(true);
            } else {
                Log.d("VideoPreviewFragmentWithSuraceView", "Player is paused now");
                this.fragment.playerView.setKeepScreenOn(false);
            }
            // State 2 is buffering: show the spinner only then
            if (i == 2) {
                this.fragment.progressBar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing
                // shifts when it reappears.
                this.fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
