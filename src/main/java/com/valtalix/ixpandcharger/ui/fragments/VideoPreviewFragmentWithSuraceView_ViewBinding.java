/*
 * Binds the video preview fragment's player view and loading progress bar from the inflated
 * layout, and forwards clicks on the player view to the fragment's onVideoViewClick.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;
import viewbinding.ClickListener;

public class VideoPreviewFragmentWithSuraceView_ViewBinding implements Unbinder {

  public VideoPreviewFragmentWithSuraceView_ViewBinding(
      VideoPreviewFragmentWithSuraceView target, View source) {
    View view;
    // One lookup serves both the field assignment and the click listener, so both act on the same
    // view.
    view = ButterKnifeUtils.findRequiredView(source, R.id.video_view, "field 'playerView' and method 'onVideoViewClick'");
    target.playerView = ButterKnifeUtils.castView(view, R.id.video_view, "field 'playerView'", PlayerView.class);
    view.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View v) {
        target.onVideoViewClick();
      }
    });
    view = ButterKnifeUtils.findRequiredView(source, R.id.contentLoadingProgressBar, "field 'progressBar'");
    // The view with this id in the layout must be a ContentLoadingProgressBar for this cast.
    target.progressBar = ButterKnifeUtils.castView(view, R.id.contentLoadingProgressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
