/*
 * Shows the progress of a firmware update in three stages: downloading, uploading and rebooting,
 * each with a text, a progress bar and a done image. onCreate binds the views and starts observing
 * FirmwareUpgradeService.upgradeEvents through a LiveDataDispatchObserver tied to this activity's
 * lifecycle. To finish, finishWithResult calls goToHome2, which sets RESULT_OK with the given
 * intent and then goes through onBackPressed. onBackPressed closes the activity only while
 * FirmwareUpgradeService.upgradeInProgress is false. While it is true, the screen stays open and a
 * wait toast is shown, so that flag must be cleared first for a finish request to close it.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.device.CopySsidLongClickListener;
import logging.Logger;
import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;

public class FirmwareUpdatingActivity extends BaseActivity {
  public final static int DEFAULT_VALUE = 0;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.downloadingFirmwareTextView)
  TextView mDownloadingFirmwareTextView;
  @BindView(R.id.downloadingProgressBar)
  ProgressBar mDownloadingProgressBar;
  @BindView(R.id.downloadingCompeltedImageView)
  ImageView mDownloadingCompeltedImageView;

  @BindView(R.id.uploadingFirmwareTextView)
  TextView mUploadingFirmwareTextView;
  @BindView(R.id.uploadingProgressBar)
  ProgressBar mUploadingProgressBar;
  @BindView(R.id.uploadingCompeltedImageView)
  ImageView mUploadingCompeltedImageView;

  @BindView(R.id.rebootingFirmwareTextView)
  TextView mRebootingFirmwareTextView;
  @BindView(R.id.rebootingProgressBar)
  ProgressBar mRebootingProgressBar;
  @BindView(R.id.rebootingCompeltedImageView)
  ImageView mRebootingCompeltedImageView;

  @BindView(R.id.firmwareUpdatingTextView)
  TextView mFirmwareUpdatingTextView;

  @BindView(R.id.updatingAlertFirmwareTextView)
  TextView mUpdatingAlertFirmwareTextView;

  @BindView(R.id.connectingWebView)
  WebView mConnectingWebView;

  @BindView(R.id.rebootingRelativeLayout)
  RelativeLayout mRebootingRelativeLayout;

  @BindView(R.id.uploadingFirmwareRelativeLayout)
  RelativeLayout mUploadingFirmwareRelativeLayout;

  @BindView(R.id.firmwareUpgradeRelativeLayout)
  RelativeLayout mFirmwareUpgradeRelativeLayout;

  public final void goToHome2(Intent intent) {
    Logger.instance.log("goToHome() :" + intent.getBooleanExtra("KEY_IS_FIRWARE_UPDATED", false));
    // The result is set before the back path, so the caller receives it when finish runs.
    setResult(RESULT_OK, intent);
    // This goes through the in-progress check, so the screen does not close during an update.
    this.onBackPressed();
  }

  @Override
  public void onBackPressed() {
    Logger.instance.log("onBackPressed() : IS_FIRMWARE_UPGRADE_IN_PROGRESS = " + FirmwareUpgradeService.upgradeInProgress);
    // Both the system back key and the toolbar home arrow come here, so neither can leave during
    // an upgrade.
    if (FirmwareUpgradeService.upgradeInProgress) {
      Toast.makeText(getApplicationContext(), getString(R.string.str_fw_updating_pls_wait), Toast.LENGTH_LONG).show();
    }
    else {
      // Calls finish directly instead of super.onBackPressed.
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_firmware_updating);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

    // Long-pressing the title runs CopySsidLongClickListener with this activity.
    mFirmwareUpdatingTextView.setOnLongClickListener(new CopySsidLongClickListener(this));
    // With this activity as the lifecycle owner, events are delivered only while it is started,
    // and the observer is removed on destroy.
    FirmwareUpgradeService.upgradeEvents.observe(this, new LiveDataDispatchObserver(0, this));
  }

  @Override
  public void onStart() {
    super.onStart();
    // Logs the latest posted event, which is null if nothing has been posted yet.
    Logger.instance.log("Notification message current = " + FirmwareUpgradeService.upgradeEvents.getValue());
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }

  /** goToHome2 under the name the firmware status observer calls. */
  public final void finishWithResult(Intent intent) {
    goToHome2(intent);
  }
}
