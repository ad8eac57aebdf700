/*
 * Forwards a debounced tap on the resume/pause row to the bound fragment's onResumePauseBackup
 * method and ignores the clicked view.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PhotosFragment_ViewBinding$b extends DebouncingOnClickListener {
  public final PhotosFragment fragment;

  public PhotosFragment_ViewBinding$b(PhotosFragment target) {
    this.fragment = target;
  }

  @Override
  public final void doClick(View v) {
    fragment.onResumePauseBackup();
  }
}
