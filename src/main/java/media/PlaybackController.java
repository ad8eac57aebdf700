/*
 * Holds a player listener interface that reorders the arguments of ExoPlayer's state callback; the
 * class itself cannot be instantiated.
 */
package media;

import com.google.android.exoplayer2.Player;

/**
 * Player callbacks in the form the preview screens implement them.
 */
public final class PlaybackController {

    private PlaybackController() {
    }

    /**
     * A player listener told the playback state first and whether play is requested second;
     * ExoPlayer's onPlayerStateChanged is passed on to it in that order.
     */
    public interface StateListener extends Player.Listener {

        void onPlaybackStateChanged(int playbackState, boolean playWhenReady);

        @Override
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            onPlaybackStateChanged(playbackState, playWhenReady);
        }
    }
}
