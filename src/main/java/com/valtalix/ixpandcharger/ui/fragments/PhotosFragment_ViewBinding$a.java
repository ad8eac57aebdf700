/*
 * Forwards a debounced tap on the close button to the bound fragment's closeBackupStatus method
 * and ignores which view was tapped.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PhotosFragment_ViewBinding$a extends DebouncingOnClickListener {
  public final PhotosFragment fragment;

  public PhotosFragment_ViewBinding$a(PhotosFragment target) {
    this.fragment = target;
  }

  @Override
  public final void doClick(View v) {
    fragment.closeBackupStatus();
  }
}
