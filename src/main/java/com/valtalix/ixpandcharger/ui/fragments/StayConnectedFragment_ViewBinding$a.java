/*
 * Forwards a debounced tap on the continue button to the bound fragment's onContinue method.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StayConnectedFragment_ViewBinding$a extends DebouncingOnClickListener {
  public final StayConnectedFragment fragment;

  public StayConnectedFragment_ViewBinding$a(StayConnectedFragment target) {
    this.fragment = target;
  }

  @Override
  public final void doClick(View v) {
    fragment.onContinue();
  }
}
