/*
 * Plays one video file in a fragment with ExoPlayer, streaming it over HTTP from a URL built for
 * the file entry. The player is built only when the fragment is marked visible to the user and
 * onResume has run. It is released when the fragment becomes invisible or its view is destroyed.
 * onPause pauses a ready player and flags it for resumption. The playback position goes into the
 * saved state and is reapplied as a paused seek on the next visible hint. The host activity must
 * implement VideoPreviewFragmentListener.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import app.backup.FileEntry2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callbacks3.PlayerVisibilityListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.util.Collections;

import app.prefs.BackupUtils;

import app.stream.StreamUrlBuilder;

public class VideoPreviewFragmentWithSuraceView extends Fragment {

  @BindView(R.id.video_view)
  PlayerView playerView;

  @BindView(R.id.contentLoadingProgressBar)
  ContentLoadingProgressBar progressBar;

  private static final String TAG = "VideoPreviewFragmentWithSuraceView";
  public static final String STATE_RESUME_WINDOW_INDEX = "STATE_RESUME_WINDOW_INDEX";
  public static final String STATE_IS_PLAYING = "STATE_IS_PLAYING";
  public static final String STATE_RESUME_POSITION = "STATE_RESUME_POSITION";
  /** Placeholder index the player listeners read. */
  public static final int defaultIndex = 0;
  /**
   * This is null while no player exists; initializePlayer creates it and releasePlayer sets it
   * back to null.
   */
  public SimpleExoPlayer player;
  /**
   * This is null when videoFile is null or building the URL throws, and in that case
   * initializePlayer returns without doing anything.
   */
  public Uri videoUri;
  /**
   * This is the position in milliseconds, where 0 means there is nothing to restore in
   * setUserVisibleHint.
   */
  public long resumePosition;
  public int resumeWindowIndex;
  public boolean resumeAfterPause;
  /**
   * It must be set before onViewCreated, the only place it is read and where it may be replaced by
   * its converted entry.
   */
  public FileEntry2 videoFile;
  /**
   * It is set true only in onResume and never reset. setUserVisibleHint requires it before
   * building the player.
   */
  public boolean viewCreated;
  public VideoPreviewFragmentListener listener;
  public boolean userVisible;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Attaching to a host that does not implement the listener fails at once instead of on the
    // first tap.
    if (context instanceof VideoPreviewFragmentListener) {
      listener = (VideoPreviewFragmentListener) context;
    }else {
      throw new RuntimeException(context.toString() + " must implement VideoPreviewFragmentListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The retained instance keeps fields such as player, videoFile and resumePosition across
    // configuration changes, while the view is still recreated.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video_play_surfaceview, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Log.d(TAG, "onViewCreated() called : isVisibleToUser = "+userVisible);
    ButterKnife.bind(this, view);
    if (savedInstanceState != null) {
      // Without this key the fields keep their current values.
      if (savedInstanceState.containsKey(STATE_RESUME_POSITION)) {
        resumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
        boolean isPlaying = savedInstanceState.getBoolean(STATE_IS_PLAYING);
        resumeWindowIndex = savedInstanceState.getInt(STATE_RESUME_WINDOW_INDEX);
      }
    }

    try {
      if (null != videoFile) {
        // The converted entry replaces videoFile only when convertToLocalFileItem returns
        // non-null.
        FileEntry2 converted = BackupUtils.convertToLocalFileItem(videoFile);
        if (converted != null) {
          videoFile = converted;
        }
        StreamUrlBuilder streamUrlBuilder = new StreamUrlBuilder(videoFile);
        // The URL is converted to a URI and back to an Android Uri. A malformed URL throws here
        // and is caught below.
        videoUri = Uri.parse(String.valueOf(streamUrlBuilder.getUrl().toURI()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If the visible hint came before the view, playback starts now; otherwise setUserVisibleHint
    // starts it later.
    if (userVisible)
      initializePlayer();
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    Log.e(TAG, "onResume() called");
    super.onResume();
    // Status and navigation bars are hidden in sticky immersive mode each time the fragment
    // resumes.
    playerView.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LOW_PROFILE |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    viewCreated = true;
    // Both branches start an existing player, and resumeAfterPause is cleared only when a player
    // exists.
    if (resumeAfterPause) {
      if (player != null) {
        player.setPlayWhenReady(true);
        resumeAfterPause = false;
        Log.d(TAG, "onResume() called: resuming video");
      }
    }else {
      if (player != null) {
        player.setPlayWhenReady(true);
        resumeAfterPause = false;
      }
    }
  }

  @Override
  public void onPause() {
    Log.d(TAG, "onPause() called");
    if (player != null) player.getPlayWhenReady();
    // Only a player in STATE_READY is paused and flagged for resumption, so a buffering or idle
    // player is left alone.
    if (player != null && player.getPlaybackState() == Player.STATE_READY) {
      player.setPlayWhenReady(false);
      resumeAfterPause = true;
      Log.d(TAG, "onPause() called: video paused.");
    }
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Log.d(TAG, "onSaveInstanceState");
    // The fields are reset first so that saving without a player stores position 0, for example,
    // which later means nothing to restore.
    resumePosition = 0;
    resumeWindowIndex = 0;
    if (player != null) {
      resumePosition = player.getCurrentPosition();
      resumeWindowIndex = player.getCurrentWindowIndex();
    }
    outState.putLong(STATE_RESUME_POSITION, resumePosition);
    outState.putInt(STATE_RESUME_WINDOW_INDEX, resumeWindowIndex);
    outState.putBoolean(STATE_IS_PLAYING, player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady());
  }

  @Override
  public void onDestroyView() {
    Log.d(TAG, "onDestroyView() called");
    super.onDestroyView();
    // The player is released whenever the view goes away, so a recreated view builds a new player.
    releasePlayer();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @OnClick
  public void onVideoViewClick() {
    // This asks the host activity to show its playback controls.
    listener.setControllerVisible(true);
  }

  /**
   * An existing player is reused, but a new media source is built from videoUri and prepared on
   * every call. setMediaSources resets the position to the start of the item.
   */
  public void initializePlayer() {
    if (videoUri == null) {
      Log.e(TAG, "initializePlayer(): no video uri");
      return;
    }
    if (player == null) {
      Log.d(TAG, "initializePlayer(): player initialized");
      // The player is built with the application context, not the fragment's activity.
      Context context = App.instance.getApplicationContext();
      player = new SimpleExoPlayer.Builder(context).build();

      // Both listeners are added only when a player is created, so repeated calls don't add them
      // twice.
      playerView.setControllerVisibilityListener(new PlayerVisibilityListener(this));
      player.addListener(new PlayerStateListener(this));
    }else {
      Log.d(TAG, "initializePlayer(): player already initialized");
    }
    playerView.setVisibility(View.VISIBLE);
    playerView.setPlayer(player);
    playerView.setKeepScreenOn(true);
    // Playback is requested before prepare, so it starts as soon as enough data has buffered.
    player.setPlayWhenReady(true);

    Uri uri = videoUri;

    // videoUri is read as a single progressive file over HTTP with the default extractors.
    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
    MediaItem mediaItem = MediaItem.fromUri(uri);
    ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

    player.setMediaSources(Collections.singletonList(mediaSource));
    player.prepare();
  }

  /**
   * The player stops, drops its video surface and is released before the view is detached and
   * hidden. Nulling the field makes the next initializePlayer build a new player, and the method
   * does nothing when no player exists.
   */
  public void releasePlayer() {
    Log.d(TAG, "initialize releasePlayer()");
    if (player != null) {
      player.stop();
      player.clearVideoSurface();
      player.release();
      if (playerView != null) {
        playerView.setPlayer(null);
        playerView.invalidate();
        playerView.setPlayer(null);
        playerView.setBackground(null);
        playerView.setVisibility(View.GONE);
      }
      player = null;
      Log.d(TAG, "releasePlayer() : player released");
    }
  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // The hint is recorded even before the view exists, so onViewCreated can act on it.
    userVisible = isVisibleToUser;
    Log.d(TAG, "setUserVisibleHint()  : isVisibleToUser -"+isVisibleToUser);
    super.setUserVisibleHint(isVisibleToUser);
    if (!isVisibleToUser) {
      releasePlayer();
    } else {
      // On a visible hint the player is built only after onResume has marked the view ready.
      if (viewCreated) {
        initializePlayer();
      }
      if (player != null) {
        // A saved position is reapplied as a paused seek in the current window. For example, 15000
        // leads to seekTo(index, 15000) and playWhenReady false.
        if (resumePosition != 0) {
          player.seekTo(player.getCurrentWindowIndex(), resumePosition);
          player.setPlayWhenReady(false);
        }
      }
    }
  }

  /**
   * Host activities must implement this interface, because onAttach rejects any context that does
   * not.
   */
  public interface VideoPreviewFragmentListener {
    void setControllerVisible(boolean isVisible);

    /** setControllerVisible under the name the player's visibility listener calls. */
    default void setControlsVisible(boolean isVisible) {
      setControllerVisible(isVisible);
    }
  }
}
