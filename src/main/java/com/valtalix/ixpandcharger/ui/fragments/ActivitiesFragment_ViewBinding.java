/*
 * Binds an ActivitiesFragment to its layout in one constructor pass. Each view is looked up in
 * source by resource id, cast to the field's widget type and stored on the fragment, and clickable
 * views get a listener that forwards taps to a fragment method. Lookups come in two kinds: views
 * the screen depends on go through findRequiredView, and the rest use plain findViewById, which
 * returns null when this layout lacks the id. Every listener on a findViewById result is attached
 * only after a null check.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.widget.seekbar.BatteryGreenProgressBar;
import com.valtalix.ixpandcharger.ui.widget.seekbar.BatteryPurpleProgressBar;

public class ActivitiesFragment_ViewBinding implements Unbinder {
  /**
   * The description string passed with each id names the field, and the handler method where there
   * is one, that depends on that view.
   */
  public ActivitiesFragment_ViewBinding(final ActivitiesFragment target, View source) {
    target.homeLayout = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.homeLayout, "field 'homeLayout'"), R.id.homeLayout, "field 'homeLayout'", LinearLayout.class);
    // viewBackupStatus is stored as the raw findViewById result with no cast, so it stays a plain
    // View and is null when the layout lacks the id.
    target.viewBackupStatus = source.findViewById(R.id.viewBackupStatus);
    target.nestedScrollView = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvBackupStatus = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.tvBackupStatus), R.id.tvBackupStatus, "field 'tvBackupStatus'", TextView.class);
    // A single local is reused for every view that needs both a field and a listener. Each
    // listener therefore has to be attached before the next lookup overwrites view.
    View view;
    view = source.findViewById(R.id.btnClose);
    // btnclose is also kept as a plain View without a cast.
    target.btnclose = view;
    // This null check keeps setOnClickListener from throwing NullPointerException when the layout
    // has no btnClose. The same guard precedes every listener below.
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$CloseBackupStatusClickListener(target));
    }
    target.ivBackupItemThumb = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.ivBackupItemThumb), R.id.ivBackupItemThumb, "field 'ivBackupItemThumb'", ImageView.class);
    // A tap on the completed-backup image calls closeBackupCard rather than closeBackupStatus; the
    // two close handlers sit on different views.
    view = source.findViewById(R.id.ivBackupCompleted);
    target.ivBackupCompleted = viewbinding.ButterKnifeUtils.castView(view, R.id.ivBackupCompleted, "field 'ivBackupCompleted'", ImageView.class);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$CloseBackupCardClickListener(target));
    }
    target.backupProgressBar = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.backupProgressBar), R.id.backupProgressBar, "field 'backupProgressBar'", ProgressBar.class);
    // From here through tvChargeLeft every lookup is required. Field names differ from ids; for
    // example, iXpand_memory_seekbar fills iXpandMemoryProgressBar and tv_charged fills
    // tvChargeLeft.
    target.iXpandMemoryProgressBar = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.iXpand_memory_seekbar, "field 'iXpandMemoryProgressBar'"), R.id.iXpand_memory_seekbar, "field 'iXpandMemoryProgressBar'", ProgressBar.class);
    target.phoneMemoryProgressBar = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.phone_memory_seekbar, "field 'phoneMemoryProgressBar'"), R.id.phone_memory_seekbar, "field 'phoneMemoryProgressBar'", ProgressBar.class);
    target.tvPhoneName = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.phone_name, "field 'tvPhoneName'"), R.id.phone_name, "field 'tvPhoneName'", TextView.class);
    target.tviXpandMemoryStatus = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.tv_iXpand_memory_status, "field 'tviXpandMemoryStatus'"), R.id.tv_iXpand_memory_status, "field 'tviXpandMemoryStatus'", TextView.class);
    target.tvPhoneMemoryStatus = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.tv_phone_memory_status, "field 'tvPhoneMemoryStatus'"), R.id.tv_phone_memory_status, "field 'tvPhoneMemoryStatus'", TextView.class);
    // The two battery bars are stored as the app's own BatteryPurpleProgressBar and
    // BatteryGreenProgressBar types rather than as ProgressBar.
    target.purpleProgressBar = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.purple_seekbar, "field 'purpleProgressBar'"), R.id.purple_seekbar, "field 'purpleProgressBar'", BatteryPurpleProgressBar.class);
    target.greenProgressBar = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.green_seekbar, "field 'greenProgressBar'"), R.id.green_seekbar, "field 'greenProgressBar'", BatteryGreenProgressBar.class);
    target.ivBatteryImage = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.iv_battery, "field 'ivBatteryImage'"), R.id.iv_battery, "field 'ivBatteryImage'", AppCompatImageView.class);
    target.tvBatteryTimePercent = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.tv_battery_time_percent, "field 'tvBatteryTimePercent'"), R.id.tv_battery_time_percent, "field 'tvBatteryTimePercent'", TextView.class);
    target.tvChargeLeft = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.tv_charged, "field 'tvChargeLeft'"), R.id.tv_charged, "field 'tvChargeLeft'", TextView.class);
    target.ivResumePauseBackup = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.ivResumePauseBackup), R.id.ivResumePauseBackup, "field 'ivResumePauseBackup'", ImageView.class);
    // The tvBackupNow id fills the tvStartStopBackup field, and a tap on it goes to
    // onStartManualBackup.
    view = source.findViewById(R.id.tvBackupNow);
    target.tvStartStopBackup = viewbinding.ButterKnifeUtils.castView(view, R.id.tvBackupNow, "field 'tvStartStopBackup'", TextView.class);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$StartManualBackupClickListener(target));
    }
    // The alerts text, container and bar are required; the generic id progressBar fills
    // mAlertsProgressBar.
    target.mAlertsTextView = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.textview_alerts, "field 'mAlertsTextView'"), R.id.textview_alerts, "field 'mAlertsTextView'", TextView.class);
    target.mAlertsRelativeLayout = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.rl_alerts, "field 'mAlertsRelativeLayout'"), R.id.rl_alerts, "field 'mAlertsRelativeLayout'", RelativeLayout.class);
    target.mAlertsProgressBar = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.progressBar, "field 'mAlertsProgressBar'"), R.id.progressBar, "field 'mAlertsProgressBar'", ProgressBar.class);
    // A tap on the llResumePauseBackup container calls onResumePauseBackup. ivResumePauseBackup,
    // bound above, gets no listener of its own.
    view = source.findViewById(R.id.llResumePauseBackup);
    target.llResumePauseBackup = viewbinding.ButterKnifeUtils.castView(view, R.id.llResumePauseBackup, "field 'llResumePauseBackup'", LinearLayout.class);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$ResumePauseBackupClickListener(target));
    }
    // The description, the four numbered image views and backupRestoreProgressBar are optional and
    // get no listeners.
    target.mDescriptionTextView = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.textview_description), R.id.textview_description, "field 'mDescriptionTextView'", TextView.class);
    target.mOneImageView = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.imageview_one), R.id.imageview_one, "field 'mOneImageView'", ImageView.class);
    target.mTwoImageView = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.imageview_two), R.id.imageview_two, "field 'mTwoImageView'", ImageView.class);
    target.mThreeImageView = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.imageview_three), R.id.imageview_three, "field 'mThreeImageView'", ImageView.class);
    target.mFourImageView = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.imageview_four), R.id.imageview_four, "field 'mFourImageView'", ImageView.class);
    target.backupRestoreProgressBar = viewbinding.ButterKnifeUtils.castView(source.findViewById(R.id.backupRestoreProgressBar), R.id.backupRestoreProgressBar, "field 'backupRestoreProgressBar'", ProgressBar.class);
    // From here on, each view gets only a listener; none of the fragment's fields is set for these
    // views.
    view = source.findViewById(R.id.tv_review);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$ReviewLabelClickListener(target));
    }
    view = source.findViewById(R.id.tv_later);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$LaterLabelClickListener(target));
    }
    view = source.findViewById(R.id.imageview_firmware_update_status);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$FirmwareUpdateCardClickListener(target));
    }
    // The last eight lookups form four pairs: first backup, enable later/now, how the charger
    // backs up, and wireless charging. Each view is checked on its own, so one view of a pair can
    // be bound without the other.
    view = source.findViewById(R.id.tvFirstBackupLearnMore);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$FirstBackupLearnMoreClickListener(target));
    }
    view = source.findViewById(R.id.tvFirstBackupDismiss);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$FirstBackupDismissClickListener(target));
    }
    view = source.findViewById(R.id.tvEnableLater);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$EnableLaterClickListener(target));
    }
    view = source.findViewById(R.id.tvEnableNow);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$EnableNowClickListener(target));
    }
    view = source.findViewById(R.id.tvHowChargerBacksupDismiss);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$HowChargerBacksupDismissClickListener(target));
    }
    view = source.findViewById(R.id.tvHowChargerBacksupLearnMore);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$HowChargerBacksupLearnMoreClickListener(target));
    }
    view = source.findViewById(R.id.tvWirelessChargingDismiss);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$WirelessChargingDismissClickListener(target));
    }
    view = source.findViewById(R.id.tvWirelessChargingLearnMore);
    if (view != null) {
      view.setOnClickListener(new ActivitiesFragment_ViewBinding$WirelessChargingLearnMoreClickListener(target));
    }
  }

  /**
   * unbind clears no fields and removes no listeners, so the views and the listeners' references
   * to the fragment stay set after it is called.
   */
  @Override
  public void unbind() {
  }
}
