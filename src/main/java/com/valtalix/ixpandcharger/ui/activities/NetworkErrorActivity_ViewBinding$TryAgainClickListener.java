/*
 * Butter Knife listener for the retry button. DebouncingOnClickListener filters out quick repeated
 * taps, so a double tap calls onTryAgainClick only once.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced retry button; it starts a new network check.
 */
public final class NetworkErrorActivity_ViewBinding$TryAgainClickListener extends DebouncingOnClickListener {
  public final NetworkErrorActivity activity;

  public NetworkErrorActivity_ViewBinding$TryAgainClickListener(NetworkErrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onTryAgainClick();
  }
}
