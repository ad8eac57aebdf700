/*
 * Forwards ExoPlayer control visibility changes to the fragment's listener as a visible or hidden
 * flag, and logs each change.
 */
package app.callbacks3;

import android.util.Log;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.valtalix.ixpandcharger.ui.fragments.VideoPreviewFragmentWithSuraceView;

public final class PlayerVisibilityListener implements PlayerControlView.VisibilityListener {
    public final VideoPreviewFragmentWithSuraceView fragment;

    public PlayerVisibilityListener(final VideoPreviewFragmentWithSuraceView fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVisibilityChange(final int visibility) {
        final int defaultIndex = VideoPreviewFragmentWithSuraceView.defaultIndex;
        final VideoPreviewFragmentWithSuraceView fragment = this.fragment;
        Log.d("VideoPreviewFragmentWithSuraceView", "setPlayerListener() : VISIBILITY = " + visibility);
        // 8 is View.GONE. Only GONE counts as hidden, so INVISIBLE (4) and VISIBLE (0) both report
        // the controls as visible.
        if (visibility == 8) {
            fragment.listener.setControlsVisible(false);
            return;
        }
        fragment.listener.setControlsVisible(true);
    }
}
