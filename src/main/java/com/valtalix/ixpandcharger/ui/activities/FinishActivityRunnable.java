/*
 * Calls finish() on VerifyPreviousBackedUpContentActivity when run, packaged as a Runnable object.
 */
package com.valtalix.ixpandcharger.ui.activities;

public final class FinishActivityRunnable implements Runnable {
  public final VerifyPreviousBackedUpContentActivity activity;

  public FinishActivityRunnable(VerifyPreviousBackedUpContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.finish();
  }
}
