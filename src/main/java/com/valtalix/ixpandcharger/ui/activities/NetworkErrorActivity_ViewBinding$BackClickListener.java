/*
 * Butter Knife click listener for the back image. DebouncingOnClickListener drops rapid repeat
 * taps, and each accepted click calls onBackClick on the bound NetworkErrorActivity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced back-image click that goes back.
 */
public final class NetworkErrorActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
  public final NetworkErrorActivity activity;

  public NetworkErrorActivity_ViewBinding$BackClickListener(NetworkErrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackClick();
  }
}
