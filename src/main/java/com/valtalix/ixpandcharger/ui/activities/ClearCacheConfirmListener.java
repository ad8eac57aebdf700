/*
 * Starts AboutActivity's cache-clearing task when its confirmation dialog is confirmed, keeping
 * only the newest task in the activity's clearCacheTask field.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class ClearCacheConfirmListener implements MessageDialog.DialogListener {
  public final AboutActivity aboutActivity;

  public final MessageDialog dialog;

  public ClearCacheConfirmListener(AboutActivity aboutActivity, MessageDialog dialog) {
    this.aboutActivity = aboutActivity;
    this.dialog = dialog;
  }

  @Override
  public void onConfirm() {
    int UNSET_VALUE = AboutActivity.UNSET_VALUE;
    aboutActivity.progressOverlay.setVisibility(View.VISIBLE);
        AsyncTask task = aboutActivity.clearCacheTask;
        // A task from an earlier confirmation is cancelled, with interruption allowed, before the
        // field is replaced.
        if (task != null) {
            task.cancel(true);
        }
        // ClearCacheTask is an inner class, so it is created through the activity instance and can
        // reach its fields.
        aboutActivity.clearCacheTask = aboutActivity.new ClearCacheTask();
        aboutActivity.clearCacheTask.execute();
        this.dialog.setButtonState(false, false);
  }

  @Override
  public void onCancel() {
    this.dialog.setButtonState(false, false);
  }
}
