/*
 * Reacts to LiveData changes for the activities screen, and the type given at construction picks
 * one of two behaviours. Type 0 treats a true value as a request to reset the verify state: it
 * clears two verify LiveData flags, hides the verify card and asks the fragment to refresh. Any
 * other type sets the start/stop backup label from a Boolean.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;

public final class ActivitiesStateObserver implements Observer {

  public final ActivitiesFragment fragment;
  /**
   * 0 selects the verify-reset branch; every other value selects the backup label branch.
   */
  public final int type;

  public ActivitiesStateObserver(final ActivitiesFragment activitiesFragment, final int type) {
    this.type = type;
    this.fragment = activitiesFragment;
  }

  @Override
  public void onChanged(Object o) {
    switch (type) {
      case 0:
        // The value is unboxed directly, so this branch needs a non-null Boolean.
        boolean shouldShow = (Boolean) o;
        if (shouldShow) {
          MutableLiveData<Boolean> previousContentVerified = VerifyPreviousBackedUpContentService.previousContentVerified;
          Boolean value = Boolean.FALSE;
          previousContentVerified.setValue(value);
          VerifyPreviousBackedUpContentService.verifyStatus.setValue(value);
          fragment.verifyCard.setVisibility(View.GONE);
          fragment.refreshVerifyState();
        }
        break;
      default:
        Boolean s = (Boolean) o;
        // A null or false value falls through to the cancel label; only true shows the start label
        // and returns early.
        if (s != null) {
          if (s) {
            if (BackupService.restoreInProgress) {
              fragment.tvStartStopBackup.setText(fragment.getResources().getString(R.string.str_start_backup));
            } else {
              fragment.tvStartStopBackup.setText(fragment.getResources().getString(R.string.str_start_backup));
            }
            return;
          }
        }
        fragment.tvStartStopBackup.setText(fragment.getResources().getString(R.string.str_cancel_backup));
        break;
    }
  }
}
