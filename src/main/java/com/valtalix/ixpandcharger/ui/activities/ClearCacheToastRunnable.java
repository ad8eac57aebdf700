/*
 * Finishes a cache clear on screen: it hides AboutActivity's progress overlay and shows a long
 * toast chosen by the task's clearSucceeded flag.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;

public final class ClearCacheToastRunnable implements Runnable {
  public final AboutActivity.ClearCacheTask task;

  public ClearCacheToastRunnable(AboutActivity.ClearCacheTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    AboutActivity aboutActivity = task.aboutActivity;
      // Skipped while the activity is finishing, so a closing screen's views and toasts are left
      // alone.
      if (!aboutActivity.isFinishing()) {
          aboutActivity.progressOverlay.setVisibility(View.GONE);
      // IndexCompletionListener sets clearSucceeded to false when photo or contact indexing fails.
      if (task.clearSucceeded) {
        Toast.makeText(aboutActivity.getApplicationContext(), aboutActivity.getString(R.string.cache_got_cleared), Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(aboutActivity.getApplicationContext(), aboutActivity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
      }
    }
  }
}
