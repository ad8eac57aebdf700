/*
 * Shows the charger firmware update screen and drives the update flow. A tap on update runs
 * startFirmwareUpdate. That method refuses to run while a backup is running and checks space on
 * the phone, and also on the charger when storage is connected. It then starts
 * FirmwareUpgradeService with an action string and opens FirmwareUpdatingActivity with request
 * code 1003. onActivityResult reads that screen's answer: on success it switches to a done state
 * and keeps the result intent; on failure it shows the failure layout and stores the error code
 * that the retry button later switches on.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import app.callbacks2.UpdateDialogListener;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.device.Actions;
import app.device.CopySsidLongClickListener;

import java.util.Objects;

import logging.Logger;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

public class NewUpdateAvailableActivity extends BaseActivity {

    /**
     * Holds the error code from the last failed FirmwareUpdatingActivity result. It stays empty
     * until then, and the retry branch of onClick matches on it.
     */
    public String errorCode = "";
    @BindView(R.id.layNewUpdate)
    ConstraintLayout layNewUpdate;
    @BindView(R.id.layFirmwareFailure)
    ConstraintLayout layFirmwareFailure;
    /**
     * Set only when the update screen reports success or a failed charger reconnection retry. Once
     * set, the update button finishes this screen with it instead of starting another update.
     */
    public Intent resultIntent;
    /**
     * Tracks onResume and onPause so that showErrorDialog knows whether a dialog can be shown now.
     */
    public boolean isResumed = false;
    /**
     * Holds a dialog requested while the screen was paused; onResume shows pendingTitle and
     * pendingMessage and clears the flag.
     */
    public boolean hasPendingDialog = false;
    public String pendingTitle = "", pendingMessage = "";
    public MessageDialog messageDialog;
    /**
     * The running charger free-space check, kept so that a new check or onDestroy can cancel it.
     */
    public DeviceHelper.FreeSpaceCheckTask spaceCheckTask;

    @BindView(R.id.titleText)
    TextView mTitleTextView;
    @BindView(R.id.btnUpdate)
    Button mUpdateButton;
    @BindView(R.id.subTitleText)
    TextView mSubTitleTextView;
    @BindView(R.id.newUpdateImageView)
    ImageView mNewUpdateImageView;
    @BindView(R.id.successImageView)
    ImageView mSuccessImageView;
    @BindView(R.id.progressOverlay)
    FrameLayout progressOverlay;
    @BindView(R.id.tvWelcome)
    TextView tvWelcome;
    @BindView(R.id.txtSubtitle)
    TextView txtSubtitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_update_available);
        ButterKnife.bind(this);
        mTitleTextView.setOnLongClickListener(new CopySsidLongClickListener(this));
    }

    /**
     * All three button listeners route here, and the branch is chosen by the clicked view's id.
     */
    @OnClick
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnUpdate:

                // After a success the button reads done and resultIntent holds the result, so a
                // tap closes the screen. Otherwise the tap starts a forced update that includes
                // the charger space check.
                if (resultIntent != null) {
                    finishWithResult();
                } else {
                    startFirmwareUpdate(true, true);
                }
                break;

            case R.id.btnRetry:
                // Download, file-not-found and update failures rerun startFirmwareUpdate without
                // forcing and with the space check. An upload failure restarts the upload step and
                // a connection failure restarts the connection step, in each case only when no
                // upgrade is in progress. Both of those then open the progress screen. An error
                // code that matches none of these branches does nothing.
                if (errorCode.equals("FIRMWARE_DOWNLOAD_FAILED")) {
                    startFirmwareUpdate(false, true);
                } else if (errorCode.equals("FIRMWARE_UPLOAD_FAILED")) {
                    // The upload retry shows a toast and stops while a backup is running; the
                    // connection-failure branch checks only upgradeInProgress.
                    if (!BackupService.backupServiceRunning) {
                        if (!FirmwareUpgradeService.upgradeInProgress) {
                            startUpgradeService("ACTION_RETRY_FIRMWARE_UPLOAD_PROCESS");
                            Logger.instance.log("UPGRADE_CTA : IS_FIRMWARE_UPGRADE_IN_PROGRESS = ACTION_RETRY_FIRMWARE_UPLOAD_FILE_PROCESS");
                        }
                        // The progress screen opens even when an upgrade was already running, so
                        // the user rejoins it.
                        Intent in = new Intent(this, FirmwareUpdatingActivity.class);
                        startActivityForResult(in, 1003);
                    } else {
                        Toast.makeText(this, getString(R.string.str_pls_wait_for_backup_to_complete), Toast.LENGTH_LONG).show();
                    }
                } else if (errorCode.equals("FIRMWARE_UPLOAD_FAILED_FILE_NOT_FOUND")) {
                    startFirmwareUpdate(false, true);
                } else if (errorCode.equals("FIRMWARE_UPDATE_FAILED")) {
                    startFirmwareUpdate(false, true);
                } else if (errorCode.equals("CHARGER_CONNECTION_FAILED")) {
                    if (!FirmwareUpgradeService.upgradeInProgress) {
                        startUpgradeService("ACTION_RETRY_CHARGER_CONNECTION_PROCESS");
                        Logger.instance.log("UPGRADE_CTA : IS_FIRMWARE_UPGRADE_IN_PROGRESS = ACTION_RETRY_CHARGER_CONNECTION_PROCESS");
                    }

                    Intent in = new Intent(this, FirmwareUpdatingActivity.class);
                    startActivityForResult(in, 1003);
                }
                break;

            case R.id.btnContactSupport:

                // Any app that handles VIEW for the help URL can open it. If none can,
                // startActivity throws, and the exception message is shown as a toast.
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    viewIntent.setData(Uri.parse(getResources().getString(R.string.str_help_url)));

                    startActivity(viewIntent);
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * This method runs in two passes when showSpaceCheckDialog is true and storage is connected.
     * The first pass starts an async charger space check behind a progress overlay, and its
     * callback calls this method again with showSpaceCheckDialog false. That second call skips the
     * check and starts the service. For example, a tap on update calls (true, true); with enough
     * charger space the callback calls (true, false), which saves "Force Update" as the reason and
     * starts the download. The only effect of forceUpdate is whether that reason is saved.
     */
    public final void startFirmwareUpdate(boolean forceUpdate, boolean showSpaceCheckDialog) {
        if (!BackupService.backupServiceRunning) {
            boolean doFullCheck = DeviceHelper.hasEnoughFirmwareSpace(this);
            if (doFullCheck) {
                if (showSpaceCheckDialog && App.isStorageConnected()) {
                    // Any earlier check is cancelled so that only one callback can restart the
                    // flow.
                    if (spaceCheckTask != null)
                        spaceCheckTask.cancel(true);
                    // Fails at once if the DeviceHelper instance is null, before the inner-class
                    // task is created from it.
                    Objects.requireNonNull(DeviceHelper.getInstance());
                    spaceCheckTask = DeviceHelper.getInstance().new FreeSpaceCheckTask(new DeviceHelper.FreeSpaceCallback() {
                        @Override
                        public void onResult(boolean hasEnoughSpace) {
                            // If the screen is already finishing, the callback neither hides the
                            // overlay nor continues the flow.
                            if (!isFinishing()) {
                                progressOverlay.setVisibility(View.GONE);
                                if (hasEnoughSpace) {
                                    startFirmwareUpdate(forceUpdate, false);
                                } else {
                                    showErrorDialog(getString(R.string.no_space),
                                            String.format(getString(R.string.no_space_in_charger_desc), Actions.requiredChargerSpace));
                                }
                            }
                        }
                    });
                    progressOverlay.setVisibility(View.VISIBLE);
                    spaceCheckTask.execute();
                } else {
                    // The service start is skipped when an upgrade is already in progress, but the
                    // progress screen still opens below. upgradeEvents is set to null before the
                    // new download starts.
                    if (!FirmwareUpgradeService.upgradeInProgress) {
                        if (forceUpdate) {
                            AppSettings.saveUpdateReason("Force Update");
                        }
                        FirmwareUpgradeService.upgradeEvents.setValue(null);
                        startUpgradeService("ACTION_START_FIRMWARE_DOWNLOAD_PROCESS");
                        Logger.instance.log("UPGRADE_CTA : IS_FIRMWARE_UPGRADE_IN_PROGRESS = ACTION_START_FIRMWARE_DOWNLOAD_FILE_PROCESS");
                    }
                    Intent in = new Intent(this, FirmwareUpdatingActivity.class);
                    startActivityForResult(in, 1003);
                }
            } else {
                showErrorDialog(getString(R.string.no_space),
                        String.format(getString(R.string.no_space_in_phone_desc), Actions.requiredPhoneSpace));
            }
        } else {
            Toast.makeText(this, getString(R.string.str_pls_wait_for_backup_to_complete), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The action string tells the service which step to run. From Android O on, the start goes
     * through DeviceHelper.startForegroundServiceSafely; older versions use startService.
     */
    public final void startUpgradeService(String firmwareUpgradeStartTypeUnknown) {
        Intent startIntent = new Intent(this, FirmwareUpgradeService.class);
        startIntent.setAction(firmwareUpgradeStartTypeUnknown);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            DeviceHelper.startForegroundServiceSafely(this, startIntent);
        } else {
            startService(startIntent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1003 with RESULT_OK is handled, so a cancelled result leaves the screen as
        // it was. A missing KEY_IS_FIRWARE_UPDATED extra reads as false and is treated as a
        // failure.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            boolean isUpdateCompleted = data.getBooleanExtra("KEY_IS_FIRWARE_UPDATED", false);
            Logger.instance.log("onActivityResult() : KEY_IS_FIRWARE_UPDATED = " + isUpdateCompleted);
            if (isUpdateCompleted) {
                // Keeping data makes the next update tap finish with it; the layout switches to
                // the up-to-date view with a done button.
                resultIntent = data;
                layNewUpdate.setVisibility(View.VISIBLE);
                layFirmwareFailure.setVisibility(View.GONE);
                mTitleTextView.setText(getString(R.string.ixpand_charger_upto_date));
                mSubTitleTextView.setVisibility(View.GONE);
                mNewUpdateImageView.setVisibility(View.GONE);
                mSuccessImageView.setVisibility(View.VISIBLE);
                mUpdateButton.setText(getString(R.string.done));
                Logger.instance.log("onActivityResult IS_CHECKING_FIRMWARE_UPGRADE_STATUS = " + App.isCheckingFirmwareUpgrade);
            } else {
                layNewUpdate.setVisibility(View.GONE);
                layFirmwareFailure.setVisibility(View.VISIBLE);
                // The error code picks the header and description shown below and is kept for the
                // retry button.
                errorCode = data.getStringExtra("ERROR");

                if (errorCode.equals("FIRMWARE_DOWNLOAD_FAILED")) {

                    // A download failure is worded as an upload failure when AppSettings reports
                    // FW_UPGRADE_SRC_BUNDLE as the upgrade source.
                    if (AppSettings.getUpgradeSource().equals("FW_UPGRADE_SRC_BUNDLE")) {
                        tvWelcome.setText(R.string.firmware_upload_failure_header);
                        txtSubtitle.setText(R.string.firmware_upload_failure_desc);
                    } else {
                        tvWelcome.setText(R.string.firmware_download_failure_header);
                        txtSubtitle.setText(R.string.firmware_download_failure_desc);
                    }

                } else if (errorCode.equals("FIRMWARE_UPLOAD_FAILED")
                        || errorCode.equals("FIRMWARE_UPLOAD_FAILED_FILE_NOT_FOUND")) {
                    tvWelcome.setText(R.string.firmware_upload_failure_header);
                    txtSubtitle.setText(R.string.firmware_upload_failure_desc);
                } else if (errorCode.equals("FIRMWARE_UPDATE_FAILED")) {
                    tvWelcome.setText(R.string.firmware_updated_failure_header);
                    txtSubtitle.setText(R.string.firmware_updated_failure_desc);
                } else if (errorCode.equals("CHARGER_CONNECTION_FAILED")) {
                    tvWelcome.setText(R.string.firmware_device_connection_failure_header);
                    txtSubtitle.setText(R.string.firmware_device_connection_failure_desc);
                } else if (errorCode.equals("CHARGER_RETRY_CONNECTION_FAILED")) {
                    // A failed reconnection retry closes the screen at once with this result
                    // instead of showing the failure layout.
                    resultIntent = data;
                    finishWithResult();
                }
            }
        }
    }

    /**
     * Clears App.isCheckingFirmwareUpgrade, then returns RESULT_OK with resultIntent, the data
     * from FirmwareUpdatingActivity, to the caller.
     */
    public final void finishWithResult() {
        App.isCheckingFirmwareUpgrade = false;
        Logger.instance.log("onUpdateClick() : IS_CHECKING_FIRMWARE_UPGRADE_STATUS = = " + App.isCheckingFirmwareUpgrade);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * An empty title or message is ignored. While the screen is paused, the request is stored and
     * replayed from onResume, because showing a dialog fragment after state has been saved can
     * throw. Only the last paused request is kept, since a later one overwrites it.
     */
    public final void showErrorDialog(String title, String message) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message))
            return;
        if (!isResumed) {
            hasPendingDialog = true;
            pendingTitle = title;
            pendingMessage = message;
            return;
        }

        messageDialog = MessageDialog.newInstance(title, message,
                getResources().getString(R.string.str_try_again),
                getResources().getString(R.string.str_later),
                R.layout.dialog_message_generic);
        // The try-again and later buttons reach this activity through UpdateDialogListener.
        // Because the dialog is not cancelable, back presses and outside taps do not dismiss it.
        messageDialog.listener = new UpdateDialogListener(this);
        messageDialog.setCancelable(false);
        messageDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Because super is not called, the screen stays open until finishWithResult or another
     * explicit finish closes it.
     */
    @Override
    public final void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        if (hasPendingDialog) {
            // The flag is cleared first. With isResumed now true, showErrorDialog shows the dialog
            // instead of storing it again.
            hasPendingDialog = false;
            Logger.instance.log("onResume: showNotEnoughSpacedDialog()");
            showErrorDialog(pendingTitle, pendingMessage);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels any outstanding charger space check when the screen is destroyed.
        super.onDestroy();
        if (spaceCheckTask != null)
            spaceCheckTask.cancel(true);
    }
}
