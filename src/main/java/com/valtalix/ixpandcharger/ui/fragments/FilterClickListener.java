package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards each click on its view to the stored FreeUpSpaceFragment's filterButtonClicked method;
 * the clicked view itself is ignored.
 */
public final class FilterClickListener extends ClickListener {
  public final FreeUpSpaceFragment fragment;

  public FilterClickListener(FreeUpSpaceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.filterButtonClicked();
  }
}
