/*
 * Debounced click listener that calls onDeleteMessageClose on the MediaViewerActivity it holds;
 * MediaViewerActivity_ViewBinding attaches it to the delete-message close icon.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeleteMessageClickListener extends DebouncingOnClickListener {
  public final MediaViewerActivity activity;

  public DeleteMessageClickListener(MediaViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onDeleteMessageClose();
  }
}
