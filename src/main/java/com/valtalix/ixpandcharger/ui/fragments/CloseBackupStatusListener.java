/*
 * Forwards each click on its view to the stored ContactsRestoreFragment's closeBackupStatus
 * method; the clicked view itself is ignored.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class CloseBackupStatusListener extends ClickListener {
  public final ContactsRestoreFragment fragment;

  public CloseBackupStatusListener(ContactsRestoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.closeBackupStatus();
  }
}
