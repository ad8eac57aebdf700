package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards each click on its view to the stored ContactsRestoreFragment's onResumePauseBackup
 * method; the clicked view itself is ignored.
 */
public final class ResumePauseClickListener extends ClickListener {
  public final ContactsRestoreFragment fragment;

  public ResumePauseClickListener(ContactsRestoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onResumePauseBackup();
  }
}
