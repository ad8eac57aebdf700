/*
 * Updates one of the two storage cards from byte counts captured at construction; as a Runnable,
 * it can be posted to the main thread, where views may be touched. Mode 0 fills the phone card
 * and, when a storage location is connected, starts a StorageStatsTask with an upgrade callback.
 * Any other mode fills the second card, then shows or clears the running-out-of-space card and
 * notification depending on the used percentage.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.activity.e0_2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import app.callbacks3.ActivitiesButtonClickListener;
import app.callbacks3.ActivitiesCardClickListener;
import app.callbacks3.ActivitiesUpgradeCallback;
import app.charger.support.NotificationHelper;

import storage.ConnectionState;

public final class MemoryStatusRunnable implements Runnable {

  public final ActivitiesFragment fragment;

  /**
   * The counts are captured once, so each update needs a new runnable.
   */
  public final long usedBytes;
  public final long totalBytes;
  public final long freeBytes;
  public final int mode;

  /**
   * The used percentage must exceed this value, not just reach it, to count as running out of
   * space: 91 triggers the warning and 90 does not.
   */
  private static final int NORMAL_VALUE = 90;

  /**
   * Constructs.
   *
   * @param activitiesFragment Activities fragment
   * @param used Used bytes
   * @param total Total bytes of the location
   * @param free Free bytes of the location
   * @param mode 0 updates the phone memory card, anything else the iXpand memory card
   */
  public MemoryStatusRunnable(
      final ActivitiesFragment activitiesFragment,
      final long used,
      final long total,
      final long free,
      int mode) {
    this.mode = mode;
    this.fragment = activitiesFragment;
    this.usedBytes = used;
    this.totalBytes = total;
    this.freeBytes = free;

  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        fragment.phoneMemoryProgressBar.setProgress(ActivitiesFragment.calculatePercentage(usedBytes, totalBytes));
        // Called before e0_2.u produces the free-space text, as in the other branch.
        e0_2.v();
        fragment.tvPhoneMemoryStatus.setText(
            String.format(
                fragment.getString(R.string.str_storage_space_available),
                e0_2.u(freeBytes)));
        // Stats are refreshed only for a non-null location whose state is CONNECTED; otherwise
        // only the phone card changes.
        if (App.storageLocation != null
            && App.storageLocation.state == ConnectionState.CONNECTED) {
          ActivitiesUpgradeCallback activitiesUpgradeCallback =
              new ActivitiesUpgradeCallback(fragment);
          final ActivitiesFragment.StorageStatsTask storageStatsTask = new ActivitiesFragment.StorageStatsTask();
          storageStatsTask.callback = activitiesUpgradeCallback;
          storageStatsTask.execute();
        }
        break;
      default:
        fragment.iXpandMemoryProgressBar.setProgress(ActivitiesFragment.calculatePercentage(usedBytes, totalBytes));
        e0_2.v();
        fragment.tviXpandMemoryStatus.setText(
            String.format(
                fragment.getString(R.string.str_storage_space_available),
                e0_2.u(freeBytes)));
        if (ActivitiesFragment.calculatePercentage(usedBytes, totalBytes) > NORMAL_VALUE) {
          // The card depends on the fragment's outOfSpaceCardEnabled flag, but the notification is
          // shown on every run above the threshold.
          if (fragment.outOfSpaceCardEnabled) {
            fragment.outOfSpaceCard.setVisibility(View.VISIBLE);
            String content = String.format("%s %s", fragment.getString(R.string.running_out_of_space_desc), fragment.getString(R.string.please_offload_desc));
            ((TextView) fragment.outOfSpaceCard.findViewById(R.id.tvMessage)).setText(content);
            fragment.outOfSpaceCard.findViewById(R.id.tvLater).setOnClickListener(new ActivitiesCardClickListener(fragment, 4));
            fragment.outOfSpaceCard.findViewById(R.id.tvCleanUpSpace).setOnClickListener(new ActivitiesButtonClickListener(fragment, 5));
          }
          NotificationHelper.showNotification(
                  fragment.getString(R.string.running_out_of_space_title),
                  String.format(
                          "%s %s",
                          fragment.getString(R.string.running_out_of_space_desc),
                          fragment.getString(R.string.please_offload_desc)),
                  NotificationHelper.NotificationType.LESS_MEMORY_SPACE_NOTIFICATION);
        } else {
          // At or below the threshold, both space cards are hidden and both the low-memory and the
          // memory-full notifications are cancelled.
          fragment.lowSpaceCard.setVisibility(View.GONE);
          fragment.outOfSpaceCard.setVisibility(View.GONE);
          NotificationHelper.cancelNotification(
                  NotificationHelper.NotificationType.LESS_MEMORY_SPACE_NOTIFICATION);
          NotificationHelper.cancelNotification(
                  NotificationHelper.NotificationType.CHARGER_MEMORY_FULL_NOTIFICATION);
        }
        break;
    }
  }
}
