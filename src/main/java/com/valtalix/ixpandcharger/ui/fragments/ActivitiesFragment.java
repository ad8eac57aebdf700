/*
 * Drives the home screen of the charger app: a vertical stack of status and action cards that it
 * shows, hides and fills from stored settings, runtime permissions, the charger connection and the
 * state of the backup, verification and firmware services. onCreateView binds the base layout;
 * onViewCreated inflates each card into a placeholder, inserts it into homeLayout at a fixed
 * index, points the alias fields at the cards and registers the LiveData observers. onResume then
 * works out which cards apply, connects to the charger or starts a firmware upgrade, and chains
 * the app-upgrade check before the firmware check. State is shared through static flags on
 * BackupService, FirmwareUpgradeService and App, through AppSettings preferences and through an
 * activity-scoped view model. The card fields are null until onViewCreated has run, so the show
 * and handle methods must only be called after it.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.receivers.BatteryLowReceiver;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeWorkManager;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;
import com.valtalix.ixpandcharger.ui.activities.AutoBackupSettingsActivity;
import com.valtalix.ixpandcharger.ui.activities.FirmwareUpdatingActivity;
import com.valtalix.ixpandcharger.ui.activities.FirstBackupFactsActivity;
import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceActivity;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.HowChargerBacksUpFactsActivity;
import com.valtalix.ixpandcharger.ui.activities.NewAppUpdateAvailableActivity;
import com.valtalix.ixpandcharger.ui.activities.VerifyPreviousBackedUpContentActivity;
import com.valtalix.ixpandcharger.ui.activities.WirelessChargingFactsActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.widget.seekbar.BatteryGreenProgressBar;
import com.valtalix.ixpandcharger.ui.widget.seekbar.BatteryPurpleProgressBar;

import app.charger.support.BackupNotifier;
import app.charger.support.BackupTrigger;
import app.charger.support.DeviceHelper;

import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.device.ScanStopTask;

import app.dorreza.BleScanner;
import app.dorreza.DorrezaBleManager;

import app.prefs.AppSettings;
import app.prefs.BackupUtils;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import app.backup2.BackupType;
import app.backup2.MapperEntry;

import app.callbacks.BatteryUtils;

import app.callbacks2.ConnectionStateCallback;
import app.callbacks2.ConnectionStateListener;
import app.callbacks2.ToggleClickListener;

import app.callbacks3.ActivitiesCardClickListener;
import app.callbacks3.ActivitiesButtonClickListener;
import app.callbacks3.ActivitiesDialogListener;
import app.callbacks3.ActivitiesLinkClickListener;
import app.callbacks3.ActivitiesObserver;
import app.callbacks3.ActivitiesObserver2;
import app.callbacks3.ActivitiesOptionClickListener;
import app.callbacks3.ActivitiesVisibilityObserver;
import app.callbacks3.AppUpgradeCheckListener;
import app.callbacks3.FirmwareDialogListener;
import app.callbacks3.FirmwareUpgradeCheckCallback;
import app.callbacks3.ActivitiesPermissionClickListener2;
import app.callbacks3.ActivitiesTipsClickListener;
import callbacks.ViewBackupRestoreClickListener;
import app.callbacks3.ActivitiesClickListener;
import app.callbacks3.ActivitiesPermissionClick;
import app.callbacks3.ActivitiesPermissionRequestClickListener;
import app.callbacks3.ActivitiesPermissionClickListener;
import callbacks.ViewBackupRestoreClickListener8;

import storage3.StorageVolumes;

import timber.log.Timber;

import beacon.BeaconFilter;

import delegates.MajorMinorDelegate;

import app.thumbnail.ThumbnailConfig;

import app.io.ThumbnailTask;

import base.App2;

import discovery.ServiceDiscoveryManager;

import ui.connection.PhotoFilters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.Operation;

import app.dispatch.DispatchRunnable;

import androidx.work.impl.WorkManagerImpl;

import s0.d_2;


/**
 * Receives the beacon major and minor ids through MajorMinorDelegate: setInitialValues passes this
 * fragment to the BLE manager, and onMajorMinorReceived stores the ids and starts the BLE service.
 */
public class ActivitiesFragment extends Fragment implements MajorMinorDelegate {

    /**
     * The first placeholder card is given this id in onViewCreated, so after addCard rebinds, this
     * field resolves to that card and closeBackupStatus hides it.
     */
    @BindView(R.id.viewBackupStatus)
    View viewBackupStatus;

    @BindView(R.id.ivBackupCompleted)
    ImageView ivBackupCompleted;

    @BindView(R.id.ivBackupItemThumb)
    ImageView ivBackupItemThumb;

    /**
     * A view inside a card layout: it is bound when addCard rebinds after that card is inserted,
     * and onResumePauseBackup disables it after each tap.
     */
    @BindView(R.id.ivResumePauseBackup)
    ImageView ivResumePauseBackup;

    @BindView(R.id.btnclose)
    View btnclose;

    @BindView(R.id.tvPhoneName)
    TextView tvPhoneName;

    @BindView(R.id.mAlertsRelativeLayout)
    RelativeLayout mAlertsRelativeLayout;

    @BindView(R.id.mOneImageView)
    ImageView mOneImageView;

    @BindView(R.id.mTwoImageView)
    ImageView mTwoImageView;

    @BindView(R.id.mThreeImageView)
    ImageView mThreeImageView;

    @BindView(R.id.mFourImageView)
    ImageView mFourImageView;

    @BindView(R.id.mDescriptionTextView)
    TextView mDescriptionTextView;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.llResumePauseBackup)
    LinearLayout llResumePauseBackup;

    @BindView(R.id.mAlertsTextView)
    TextView mAlertsTextView;

    @BindView(R.id.mAlertsProgressBar)
    ProgressBar mAlertsProgressBar;

    @BindView(R.id.homeLayout)
    LinearLayout homeLayout;

    /**
     * Both memory bars get a maximum of 100 in onViewCreated, so their progress is a whole
     * percentage such as calculatePercentage returns.
     */
    @BindView(R.id.iXpand_memory_progress_bar)
    ProgressBar iXpandMemoryProgressBar;

    @BindView(R.id.phone_memory_progress_bar)
    ProgressBar phoneMemoryProgressBar;

    @BindView(R.id.tvPhoneMemoryStatus)
    TextView tvPhoneMemoryStatus;

    @BindView(R.id.tviXpandMemoryStatus)
    TextView tviXpandMemoryStatus;

    @BindView(R.id.tvBackupStatus)
    TextView tvBackupStatus;

    @BindView(R.id.tvBatteryTimePercent)
    TextView tvBatteryTimePercent;

    @BindView(R.id.ivBatteryImage)
    AppCompatImageView ivBatteryImage;

    @BindView(R.id.tvChargeLeft)
    TextView tvChargeLeft;

    @BindView(R.id.backupRestoreProgressBar)
    ProgressBar backupRestoreProgressBar;

    @BindView(R.id.backupProgressBar)
    ProgressBar backupProgressBar;

    /**
     * The green and purple battery bars share a 0 to 100 scale; onViewCreated shows the purple one
     * with the current level and hides the green one.
     */
    @BindView(R.id.green_progress_bar)
    BatteryGreenProgressBar greenProgressBar;

    @BindView(R.id.purple_progress_bar)
    BatteryPurpleProgressBar purpleProgressBar;

    /**
     * Can be null when the card holding it has not been added yet, which is why
     * updateStartStopButton checks it before setting the label.
     */
    @BindView(R.id.tvStartStopBackup)
    TextView tvStartStopBackup;

    /**
     * Each card field below holds a placeholder ConstraintLayout inflated from dummy_layout;
     * onViewCreated fills it with the real card layout and inserts it into homeLayout, and until
     * then it is null.
     */
    public ConstraintLayout indexingStatusLayout;

    public ConstraintLayout firstBackupFactsCard;

    public ConstraintLayout howChargerBacksUpCard;

    public ConstraintLayout wirelessChargingCard;

    public ConstraintLayout manualBackupCard;

    public ConstraintLayout firmwareUpgradeCard;

    public ConstraintLayout batteryLowCard;

    public ConstraintLayout freeUpSpaceCard;
    public ConstraintLayout loginCard;
    public ConstraintLayout verifyAccountCard;
    public ConstraintLayout logoutCard;

    public ConstraintLayout lowSpaceCard;

    public ConstraintLayout noSpaceCard;
    public ConstraintLayout enableLocationCard;
    public ConstraintLayout preparingCard;
    public ConstraintLayout inProgressCard;
    public ConstraintLayout backupCompleteCard;
    public ConstraintLayout failedCard;

    public ConstraintLayout pauseCard;

    public ConstraintLayout upToDateCard;

    public ConstraintLayout newContentCard;

    public ConstraintLayout scanningCard;

    public ConstraintLayout connectingToChargerCard;

    public ConstraintLayout multipleSessionCard;
    public ConstraintLayout chargerPinCard;
    public ConstraintLayout verificationSuccessCard;
    public ConstraintLayout verificationPauseCard;
    public ConstraintLayout backupSettingsLaterCard;
    public ConstraintLayout chargingTipsCard;
    public ConstraintLayout privateAccessUpdateCard;
    public ConstraintLayout disableAutoResetCard;
    /** The same cards under the names the status observers use; set once the cards are added. */
    public ConstraintLayout pausedCard, completedCard, backupProgressCard, noItemsCard, privateAccessCard,
            freedSpaceCard, outOfSpaceCard, firmwareStatusCard;
    /**
     * One-shot flag: handleFirmwareUpgradeResult clears it on a successful update and, if backup
     * setup allows, starts the first backup.
     */
    public boolean startBackupAfterFirmwareUpdate;
    /**
     * Replaced by startConnection, which first unregisters the previous one, and unregistered in
     * onDestroyView so the shared connection manager keeps no listener for a destroyed view.
     */
    public ConnectionStateListener connectionListener;
    /**
     * Registered by checkAppUpgradeOnLaunch when the charger storage is not connected yet, and
     * unregistered in onDestroyView.
     */
    public AppUpgradeCheckListener appUpgradeCheckListener;
    public ConstraintLayout connectionErrorCard;
    public ConstraintLayout permissionCard;
    public ConstraintLayout writeContactsPermissionCard;
    public ConstraintLayout largeFilesCard;
    public ConstraintLayout firmwareUpdateStatusCard;
    public ConstraintLayout enableAutoBackupCard;

    public ConstraintLayout storagePermissionCard;

    public ConstraintLayout bluetoothPermissionCard;
    public ConstraintLayout notificationPermissionCard;

    public ConstraintLayout batteryOptimizationCard;

    public DeviceHelper.FirmwareUpgradeCheckTask firmwareUpgradeCheckTask;

    public DeviceHelper.AppUpgradeCheckTask appUpgradeCheckTask;

    /**
     * Kept so startFirmwareUpgrade can cancel a still-running free-space check before it starts a
     * new one.
     */
    public DeviceHelper.FreeSpaceCheckTask freeSpaceCheckTask;

    /**
     * Set by startConnectionForVerifyingPreviousBackedUpContents; each call removes the previous
     * callback before adding the new one.
     */
    public ConnectionStateCallback verifyConnectionCallback;

    public DeviceHelper deviceHelper;
    /**
     * A not-enough-space dialog asked for while the fragment is not resumed is parked in these
     * three fields; onResume shows it and clears the flag. Only the last request is kept.
     */
    public boolean showPendingDialog = false;
    public String pendingDialogTitle = "";
    public String pendingDialogMessage = "";

    public boolean upgradeDialogShown = false;

    public CardView firmwareUpgradeCardView;

    public TextView upgradeCtaTextView;
    public boolean isFirstLoad = true;
    public MessageDialog messageDialog;
    /**
     * True between onResume and onPause; showNotEnoughSpaceDialog uses it to choose between
     * showing a dialog now and parking it.
     */
    public boolean isFragmentResumed = false;
    /**
     * The container from onCreateView, used in onViewCreated as the parent when inflating cards
     * with attachToRoot false, so their layout params resolve without attaching them.
     */
    public ViewGroup container;
    public PhotoFilters viewModel;

    /**
     * Firmware server base from AppSettings, falling back to the given default, with control.json
     * appended after File.separator (a slash on Android); both upgrade check tasks read this
     * address.
     */
    public final String controlFileUrl = AppSettings.firmwareServer("https://charger.example/53236") + File.separator + "control.json";

    public static final int defaultIndex = 0;

    /**
     * Callback of the app-upgrade check: an available app update opens
     * NewAppUpdateAvailableActivity and stops there; the firmware check only starts when no app
     * update is pending, so the app update takes precedence.
     */
    public final void onAppUpgradeChecked(boolean isUpdateAvailable, boolean isFirstLaunch) {
        if (isUpdateAvailable) {
            // The activity check keeps startActivity from running on a detached or finishing
            // screen.
            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                Intent intent = new Intent(getActivity(), NewAppUpdateAvailableActivity.class);
                startActivity(intent);
            }
        } else {
            Timber.Forest.d("CheckAppUpgradeAvailability onPostExecute(): isFirstLaunch = "
                    + isFirstLaunch, new Object[0]);
            FirmwareUpgradeCheckCallback callback = new FirmwareUpgradeCheckCallback(this, isFirstLaunch, 1);
            // The task is kept in a field and started at once; its result arrives through the
            // callback built just above.
            firmwareUpgradeCheckTask = new DeviceHelper.FirmwareUpgradeCheckTask(controlFileUrl, callback);
            firmwareUpgradeCheckTask.execute();
        }
    }

    /**
     * Handles the result of FirmwareUpdatingActivity, which arrives under request code 1003 from
     * onActivityResult.
     */
    public final void handleFirmwareUpgradeResult(Intent intent) {
        // Both extras default to false, so an intent without them takes the failure path below.
        boolean isFirmUpdated = intent.getBooleanExtra("KEY_IS_FIRWARE_UPDATED", false);
        boolean isFirmwareUpdatedByOtherHost = intent.getBooleanExtra("KEY_IS_FIRWARE_UPDATED_BY_OTHER_HOST", false);
        Timber.Forest.d("handleFirmwareUpgradeResult() : isFirmwareUpdated = "
                + isFirmUpdated + ", isFirmwareUpdatedByOtherHost = " + isFirmwareUpdatedByOtherHost, new Object[0]);
        if (isFirmUpdated) {
            Activity activity = getActivity();
            if ((activity != null) && (!activity.isFinishing())) {
                // On success the upgrade call-to-action card is hidden whichever host performed
                // the update.
                firmwareUpgradeCardView.setVisibility(View.GONE);
                // When another host updated the firmware, any open dialog is dismissed and
                // replaced by a one-button notice; otherwise the firmware status card is shown.
                if (isFirmwareUpdatedByOtherHost) {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                    String title = getString(R.string.str_fw_already_uptodate);
                    String desc = getString(R.string.str_fw_already_uptodate_desc);
                    String confirmText = getString(R.string.got_it);
                    MessageDialog dialog = new MessageDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("dialogTitle", title);
                    bundle.putString("dialogMessage", desc);
                    bundle.putString("dialogConfirmText", confirmText);
                    bundle.putString("dialogCancelText", "");
                    bundle.putBoolean("dialogShowError", false);
                    bundle.putBoolean("dialogShowCloseIconr", true);
                    bundle.putInt("dialogLayoutID", R.layout.dialog_message_generic);
                    dialog.setArguments(bundle);
                    // The new dialog is stored in the field so a later result can dismiss it
                    // before showing another.
                    messageDialog = dialog;
                    FirmwareDialogListener listener = new FirmwareDialogListener();
                    messageDialog.listener = listener;
                    messageDialog.show(getActivity().getSupportFragmentManager(), "");
                } else {
                    firmwareUpdateStatusCard.setVisibility(View.VISIBLE);
                }
            }
            // The flag is cleared before the activity check, so a pending start fires at most once
            // even if the screen is finishing.
            if (startBackupAfterFirmwareUpdate) {
                startBackupAfterFirmwareUpdate = false;
                if ((activity != null) && (!activity.isFinishing())) {
                    // The first backup is started only when backup is not deferred to later, setup
                    // is complete and no first backup has finished; the triggered flag is stored
                    // before the start call.
                    if ((AppSettings.getBackupState() != AppSettings.BackupState.LATER)
                            && AppSettings.isBackupSetupCompleted()
                            && !AppSettings.isFirstBackupCompleted()) {
                        AppSettings.setFirstBackupTriggered(true);
                        BackupTrigger.getInstance().startBackup(getActivity());
                    }
                }
            }
        } else {
            // On failure a toast appears only for the four firmware error codes; a missing, empty
            // or other error shows nothing.
            String message = intent.getStringExtra("ERROR");
            if ((!TextUtils.isEmpty(message)) && (message.equals("FIRMWARE_DOWNLOAD_FAILED")
                    || message.equals("FIRMWARE_UPLOAD_FAILED")
                    || message.equals("FIRMWARE_UPLOAD_FAILED_FILE_NOT_FOUND")
                    || message.equals("FIRMWARE_UPDATE_FAILED"))) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.str_firmware_not_updated), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows or clears the charger connection error card. When storage is connected and entered is
     * true, both cards are hidden and memory figures are refreshed; otherwise the connecting card
     * is hidden and, for a non-empty cause, the error card is filled by cause.
     */
    public final void showConnectionError(final String cause, final boolean entered) {
        if (App.isStorageConnected() && entered) {
            connectingToChargerCard.setVisibility(View.GONE);
            if (connectionErrorCard != null) {
                connectionErrorCard.setVisibility(View.GONE);
            }
            updateMemoryStatus();
        } else {
            connectingToChargerCard.setVisibility(View.GONE);
            // An empty or null cause hides the connecting card and leaves the error card as it
            // was.
            if ((connectionErrorCard != null) && (!TextUtils.isEmpty(cause))) {
                connectionErrorCard.setVisibility(View.VISIBLE);
                connectionErrorCard.findViewById(R.id.relativelayout_parent).setVisibility(View.VISIBLE);

                TextView tvMessage = connectionErrorCard.findViewById(R.id.tvMessage);
                TextView tvChangeWiFi = connectionErrorCard.findViewById(R.id.tvChangeWiFi);
                TextView tvDeviceOffline = connectionErrorCard.findViewById(R.id.tvDeviceOffline);
                TextView tvLearnMore = connectionErrorCard.findViewById(R.id.tvLearnMore);

                // The learn-more link starts hidden; of the causes below, only OS3 makes it
                // visible.
                tvLearnMore.setVisibility(View.GONE);

                // Both listeners are handed the cause so the click can act on the same cause the
                // card shows.
                tvChangeWiFi.setOnClickListener(new ActivitiesClickListener(this, cause, 1));

                tvLearnMore.setOnClickListener(new ViewBackupRestoreClickListener(this, cause, 0));

                Activity activity = getActivity();
                if ((activity != null) && (!activity.isFinishing())) {
                    // Recognised causes are WIFI, OS3, OS3_LOGIN_AUTH_ERROR and BLE; any other
                    // non-empty cause shows the card with the texts left from its layout or an
                    // earlier call.
                    if (cause.equals("WIFI")) {
                        tvMessage.setText(getResources().getString(R.string.phone_connection_error));
                        tvChangeWiFi.setText(getString(R.string.go_to_settings));
                        // The second line depends on backup state: on power with the backup
                        // service running and no restore, it reports that backup cannot start;
                        // otherwise it gives the per-cause hint.
                        if (BatteryUtils.isPowerPlugged(App.instance.getApplicationContext()) && BackupService.backupServiceRunning &&
                                !BackupService.restoreInProgress) {
                            tvDeviceOffline.setText(App.instance.getApplicationContext().
                                    getString(R.string.str_unable_to_start_backup));
                        } else {
                            tvDeviceOffline.setText(App.instance.getApplicationContext().getString(R.string.connect_to_network));
                        }
                    } else if (cause.equals("OS3")) {
                        tvMessage.setText(getResources().getString(R.string.os3_connection_error));
                        tvChangeWiFi.setText(getString(R.string.str_try_again));
                        tvLearnMore.setText(getString(R.string.str_learn_more));
                        tvLearnMore.setVisibility(View.VISIBLE);
                        if (BatteryUtils.isPowerPlugged(App.instance.getApplicationContext()) && BackupService.backupServiceRunning &&
                                !BackupService.restoreInProgress) {
                            tvDeviceOffline.setText(App.instance.getApplicationContext().
                                    getString(R.string.str_unable_to_start_backup));
                        } else {
                            tvDeviceOffline.setText(App.instance.getApplicationContext().getString(R.string.connect_to_network));
                        }
                    } else if (cause.equals("OS3_LOGIN_AUTH_ERROR")) {
                        tvMessage.setText(getResources().getString(R.string.card_charger_new_pin_desc));
                        tvChangeWiFi.setText(getString(R.string.btn_text_continue));
                        if (BatteryUtils.isPowerPlugged(App.instance.getApplicationContext()) && BackupService.backupServiceRunning &&
                                !BackupService.restoreInProgress) {
                            tvDeviceOffline.setText(App.instance.getApplicationContext().
                                    getString(R.string.str_unable_to_start_backup));
                        } else {
                            tvDeviceOffline.setText(App.instance.getApplicationContext().
                                    getString(R.string.card_charger_new_pin_title));
                        }
                    } else if (cause.equals("BLE")) {
                        // The BLE case sets only the message and button text and leaves
                        // tvDeviceOffline as it was.
                        tvMessage.setText(getResources().getString(R.string.bluetooth_connection_error));
                        tvChangeWiFi.setText(getString(R.string.str_try_again));
                    }
                }
            }
        }
    }

    /**
     * Opens the system details page for this app through a package: URI, the place where a denied
     * permission can be granted by hand.
     */
    public final void openAppSettings() {
        if ((getActivity() != null) && (!getActivity().isFinishing())) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(intent);
        }
    }

    /** Asks for runtime permissions; the answer comes to onRequestPermissionsResult under requestCode. */
    public final void requestAppPermissions(int requestCode, String[] permissions) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Stores the paused message for the current operation in the shared view model, and only sends
     * a pause action to BackupService when start is true; with false it just refreshes the
     * message.
     */
    public final void pauseBackup(boolean start) {
        if (BackupService.restoreInProgress) {
            viewModel.pauseMessage = getResources().getString(R.string.str_restore_paused);
        } else {
            viewModel.pauseMessage = getResources().getString(R.string.str_backup_paused);
        }
        if (start) {
            if (BackupService.restoreInProgress) {
                startBackupService(Actions.ACTION_PAUSE_RESTORE);
            } else {
                startBackupService(Actions.ACTION_PAUSE_BACKUP);
            }
        }
    }

    /**
     * When the page becomes visible, the pause message, the start/stop label and the auto-backup
     * card are brought up to date.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The view model is set in onCreate, so before that the backup-related refresh is
            // skipped.
            if (viewModel != null) {
                // A null LiveData, a null value or NO_PAUSE all leave the pause message alone.
                if (BackupService.pauseReasonLiveData != null &&
                        BackupService.pauseReasonLiveData.getValue() != null &&
                        BackupService.pauseReasonLiveData.getValue() != Actions.PauseReason.NO_PAUSE) {
                    pauseBackup(false);
                }
                if (App.isStorageConnected()) {
                    App.isBluetoothDeviceVisible();
                }
                updateStartStopButton();
            }
            // re-draw the auto backup recommendation card based on the latest setting
            if (enableAutoBackupCard != null) {
                // The auto-backup suggestion is shown only while auto backup is off; the same
                // logic runs again in onResume.
                boolean visible = AppSettings.isAutoBackupEnabled();
                if (visible) {
                    enableAutoBackupCard.setVisibility(View.GONE);
                } else {
                    TextView tvTitle = enableAutoBackupCard.findViewById(R.id.tvMessage);
                    String title = getResources().getString(R.string.str_allow_auto_backup,
                            getString(R.string.str_photos_vides_contacts));
                    tvTitle.setText(title);
                    enableAutoBackupCard.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1003 is the code used in startFirmwareUpgrade and onStart for
        // FirmwareUpdatingActivity; a cancelled result is not passed on.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            Timber.Forest.d("onActivityResult() : KEY_IS_FIRWARE_UPDATED = "
                    + data.getBooleanExtra("KEY_IS_FIRWARE_UPDATED", false), new Object[0]);
            handleFirmwareUpgradeResult(data);
        } else if (requestCode == 20006) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Timber.Forest.d("FW All files access, granted - " + Environment.isExternalStorageManager(), new Object[0]);
            }
        } else if (requestCode == 20004 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Timber.Forest.d("Backup All files access, granted - " + Environment.isExternalStorageManager(), new Object[0]);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The view model is scoped to the activity, so other fragments of the same activity see the
     * same instance and pause message.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(PhotoFilters.class);
        ServiceDiscoveryManager discovery = App2.instance.getServiceDiscoveryManager();
        // The service discovery manager is handed to a runnable on a new thread, so onCreate does
        // not wait for it.
        app.callbacks4.DispatchRunnable runnable = new app.callbacks4.DispatchRunnable(12, discovery);
        new Thread(runnable).start();

        deviceHelper = DeviceHelper.getInstance();
    }

    /**
     * Showing the card wires its close button; hiding it also stores false so the card does not
     * come back on the next onViewCreated.
     */
    public final void showMultipleSessionCard(boolean shouldShow) {
        if (shouldShow) {
            multipleSessionCard.setVisibility(View.VISIBLE);
            multipleSessionCard.findViewById(R.id.ivClose)
                    .setOnClickListener(new ActivitiesButtonClickListener(this, 0));
        } else {
            AppSettings.setShowMultipleSessionCard(false);
            multipleSessionCard.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates with a null parent, so the root layout params are not taken from the container; the
     * container is saved for card inflation later.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        this.container = container;
        View rootView = inflater.inflate(R.layout.fragment_activities, null);
        // Binds the views present in the base layout; views inside cards are bound later by the
        // rebind in addCard.
        ButterKnife.bind(this, rootView);
        tvPhoneName.setText(DeviceHelper.getDeviceModelName());
        return rootView;
    }

    /**
     * Handles runtime permission answers by request code, then may start the upgrade check. An
     * empty grantResults, as when the request is interrupted, skips the switch but still reaches
     * the final check.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                        int[] grantResults) {
        if (grantResults.length > 0) {
            switch (requestCode) {
                // Codes 20001 to 20003 all hide the general permission card when the first
                // permission was granted.
                case 20001: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionCard.setVisibility(View.GONE);
                    }
                    break;
                }
                case 20002: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionCard.setVisibility(View.GONE);
                    }
                    break;
                }
                case 20003: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionCard.setVisibility(View.GONE);
                    }
                    break;
                }
                // A granted storage permission hides its card and runs the upgrade check at once;
                // the return skips the final block so the check does not run twice.
                case 20005: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        storagePermissionCard.setVisibility(View.GONE);
                        checkAppUpgradeOnLaunch();
                        return;
                    }
                    break;
                }
                // After a Bluetooth permission grant the card is rebuilt rather than hidden, as it
                // may now need to switch to its enable-Bluetooth form.
                case 20007:
                case 20008: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showBluetoothCard();
                    }
                    break;
                }
                case 20009: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showNotificationPermissionCard();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // With backup not deferred and storage permission held, the upgrade check runs when setup
        // is complete, the first backup is pending and the charger storage is connected.
        if (AppSettings.getBackupState() != AppSettings.BackupState.LATER
                && DeviceHelper.hasStoragePermission(App.instance.getApplicationContext())) {
            if (AppSettings.isBackupSetupCompleted() && !AppSettings.isFirstBackupCompleted() && App.isStorageConnected()) {
                checkAppUpgradeOnLaunch();
            }
        }
    }

    /**
     * Fills and shows the in-progress card, then hides the other status cards. Paused with no
     * progress data shows a paused title and reason; progress data with NO_PAUSE shows backup or
     * restore progress; other combinations only make the card visible.
     */
    public final void showInProgressCard(BackupNotifier.Status2 progress, Actions.PauseReason pauseReason) {
        inProgressCard.setVisibility(View.VISIBLE);
        TextView tvTitle = inProgressCard.findViewById(R.id.tvBackupRestoreTitle);
        TextView tvProgress = inProgressCard.findViewById(R.id.tvBackupProgress);
        TextView tvPauseStatus = inProgressCard.findViewById(R.id.tvPauseStatus);
        AppCompatImageView ivThumbnail = inProgressCard.findViewById(R.id.ivThumbnail);
        tvProgress.setVisibility(View.VISIBLE);
        ImageView lockLayout = inProgressCard.findViewById(R.id.lock_layout_Parent);
        Actions.PauseReason noPause = Actions.PauseReason.NO_PAUSE;
        if (progress == null && pauseReason != noPause) {
            tvTitle.setText(getString(R.string.str_backup_paused));
            ivThumbnail.setImageResource(R.drawable.backup_pause);
            // Low battery and on-charger pauses have their own text; any other non-NO_PAUSE reason
            // falls to the high-temperature text.
            if (pauseReason == Actions.PauseReason.LOW_BATTERY_PAUSE) {
                tvPauseStatus.setText(getString(R.string.backup_pause_desc));
            } else if (pauseReason == Actions.PauseReason.ON_CHARGER_PAUSE) {
                tvPauseStatus.setText(getString(R.string.backup_pause_fast_charging));
            } else {
                tvPauseStatus.setText(getString(R.string.backup_pause_high_temp_desc));
            }
            tvPauseStatus.setVisibility(View.VISIBLE);
            backupRestoreProgressBar.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
            // The lock icon appears only for a secure user who is identity-confirmed and logged
            // in.
            if (AppSettings.isSecureUser() && AppSettings.isIdentityConfirmedUser() && AppSettings.isLoggedIn()) {
                lockLayout.setVisibility(View.VISIBLE);
            } else {
                lockLayout.setVisibility(View.GONE);
            }
        } else if (progress != null && pauseReason == noPause) {
            // For a backup, the lock icon follows progress.manual; a restore hides it.
            if (progress.isBackup) {
                tvTitle.setText(getString(R.string.backing_up));
                if (progress.manual) {
                    lockLayout.setVisibility(View.VISIBLE);
                } else {
                    lockLayout.setVisibility(View.GONE);
                }
                BackupType backupType = progress.backupType;
                // Media items load a thumbnail of the current file, contacts use a fixed drawable,
                // and other backup types keep the previous image.
                if (backupType == BackupType.MEDIA) {
                    DeviceHelper deviceHelper = DeviceHelper.getInstance();
                    DeviceHelper.loadImage(this, ivThumbnail, progress.fileItem);
                } else if (backupType == BackupType.CONTACT) {
                    ivThumbnail.setImageResource(R.drawable.default_progress);
                }
            } else {
                tvTitle.setText(getString(R.string.str_restoring));
                lockLayout.setVisibility(View.GONE);
            }
            tvPauseStatus.setVisibility(View.GONE);
            tvProgress.setText(progress.text);
        }
        // Need to hide other cards if this is shown
        preparingCard.setVisibility(View.GONE);
        backupCompleteCard.setVisibility(View.GONE);
        failedCard.setVisibility(View.GONE);
        pauseCard.setVisibility(View.GONE);
        upToDateCard.setVisibility(View.GONE);
        scanningCard.setVisibility(View.GONE);
        newContentCard.setVisibility(View.GONE);
        pauseCard.setVisibility(View.GONE);
    }

    /**
     * Shows the up-to-date card with its backup-now click and lock icon, and hides the other
     * status cards so only one status shows.
     */
    public final void showUpToDateCard() {
        upToDateCard.setVisibility(View.VISIBLE);
        MaterialCardView backupNowCard = upToDateCard.findViewById(R.id.clBackupUpToDateCard);
        ImageView lockLayout = upToDateCard.findViewById(R.id.lock_layout_Parent);
        backupNowCard.setOnClickListener(new ActivitiesTipsClickListener(this, 2));
        if (AppSettings.isSecureUser() && AppSettings.isIdentityConfirmedUser() && AppSettings.isLoggedIn()) {
            lockLayout.setVisibility(View.VISIBLE);
        } else {
            lockLayout.setVisibility(View.GONE);
        }
        //Need to hide other cards if this is shown
        pauseCard.setVisibility(View.GONE);
        preparingCard.setVisibility(View.GONE);
        inProgressCard.setVisibility(View.GONE);
        backupCompleteCard.setVisibility(View.GONE);
        failedCard.setVisibility(View.GONE);
        scanningCard.setVisibility(View.GONE);
        newContentCard.setVisibility(View.GONE);
        pauseCard.setVisibility(View.GONE);
    }

    /**
     * Shows the battery-low card when backup is not deferred, setup is complete, a warning is
     * pending and the level is below Actions.MIN_BATTERY_LEVEL; for example, one percent under the
     * minimum shows it, and exactly the minimum hides it.
     */
    public final void showBatteryLowCard(boolean pending) {
        if (AppSettings.getBackupState() != AppSettings.BackupState.LATER && AppSettings.isBackupSetupCompleted()) {
            if (pending &&
                    BatteryUtils.getCurrentBatteryLevel(App.instance.getApplicationContext()) < Actions.MIN_BATTERY_LEVEL) {
                batteryLowCard.setVisibility(View.VISIBLE);
            } else {
                // In the set-up case, a hidden card also clears the pending warning on
                // HomeActivity, so the card does not come back until something sets the flag
                // again.
                Activity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).batteryWarningPending = false;
                }
                batteryLowCard.setVisibility(View.GONE);
            }
        } else {
            batteryLowCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable two-button space dialog; an empty title or description is ignored.
     * While not resumed the request is stored for onResume, and a later request replaces an
     * earlier one.
     */
    public final void showNotEnoughSpaceDialog(final String title, final String description) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
            if (!isFragmentResumed) {
                showPendingDialog = true;
                pendingDialogTitle = title;
                pendingDialogMessage = description;
            } else {
                messageDialog = MessageDialog.newInstance(title, description, getResources().getString(R.string.str_try_again),
                        getResources().getString(R.string.str_later), R.layout.dialog_message_generic);
                messageDialog.listener = new ActivitiesDialogListener(this);
                messageDialog.setCancelable(false);
                messageDialog.show(getActivity().getSupportFragmentManager(), "");
            }

        }
    }

    public final void showNotificationPermissionCard() {

        Context activity = getActivity();
        // Applies from API 33, where posting notifications is a runtime permission; on older
        // versions the card is hidden.
        if (Build.VERSION.SDK_INT > 32) {
            // When detached, the application context is used so the enabled check can still run.
            if (activity == null) {
                activity = App.instance.getApplicationContext();
            }
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
            boolean isAccessGranted = notificationManagerCompat.areNotificationsEnabled();
            if (isAccessGranted) {
                notificationPermissionCard.setVisibility(View.GONE);
                return;
            }
            TextView tvTitle = notificationPermissionCard.findViewById(R.id.tvTitle);
            TextView tvMessage = notificationPermissionCard.findViewById(R.id.tvMessage);
            TextView tvOk = notificationPermissionCard.findViewById(R.id.tvOk);
            tvTitle.setText(R.string.str_notification_permission_card_title);
            Object host = getHost();
            boolean appPermissionExtended;
            // Without a host the rationale is taken as false, which leads to the settings form of
            // the card.
            if (host != null) {
                appPermissionExtended = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
            } else {
                appPermissionExtended = false;
            }
            // With a rationale the card offers an in-app Allow button; without one it points to
            // Settings, and the flag is passed to the click listener.
            if (appPermissionExtended) {
                tvMessage.setText(R.string.str_notification_permission_card_desc_allow);
                tvOk.setText(getString(R.string.str_allow));
            } else {
                tvMessage.setText(Html.fromHtml(getString(R.string.str_notification_permission_card_desc), Html.FROM_HTML_MODE_COMPACT));
                tvOk.setText(getString(R.string.str_settings));
            }
            notificationPermissionCard.setVisibility(View.VISIBLE);
            tvOk.setOnClickListener(new ActivitiesPermissionClickListener(this, appPermissionExtended));
        } else {
            notificationPermissionCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the verify-account card with the stored email; the action buttons are hidden when no
     * user id is saved, while their listeners are still attached.
     */
    public final void showVerifyAccountCard() {
        verifyAccountCard.setVisibility(View.VISIBLE);
        TextView desc = verifyAccountCard.findViewById(R.id.tvMessage);
        desc.setText(getString(R.string.str_verify_account_card_desc, AppSettings.getUserEmail()));
        SharedPreferences verifyAccountPrefs = AppSettings.getPrefs();
        //Hide the buttons if there is no saved userId
        if (TextUtils.isEmpty(verifyAccountPrefs.getString("KEY_WDIS_USER_ID", ""))) {
            verifyAccountCard.findViewById(R.id.llActionButtons).setVisibility(View.GONE);
        }
        verifyAccountCard.findViewById(R.id.tvChangeEmail).setOnClickListener(new ActivitiesOptionClickListener(this, 3));
        verifyAccountCard.findViewById(R.id.tvResendEmail).setOnClickListener(new ActivitiesLinkClickListener(this, 3));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (connectionListener != null) {
            DeviceConnectionManager.getInstance().removeListener(connectionListener);
        }
        if (appUpgradeCheckListener != null) {
            DeviceConnectionManager.getInstance().removeListener(appUpgradeCheckListener);
        }
    }

    /**
     * Registers a fresh connection listener, removing the previous one so only one is active, and
     * starts the connection process; the verify variant below differs only in passing true as the
     * first argument.
     */
    public final void startConnection() {
        Timber.Forest.d("startConnection()", new Object[0]);
        if ((connectionListener != null)) {
            DeviceConnectionManager.getInstance().removeListener(connectionListener);
        }
        connectionListener = new ConnectionStateListener(2, this);
        DeviceConnectionManager.getInstance().addListener(connectionListener);
        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
    }

    public final void startConnectionForVerifyingPreviousBackedUpContents() {
        Timber.Forest.d("startConnectionForVerifyingPreviousBackedUpContents", new Object[0]);
        if ((verifyConnectionCallback != null)) {
            DeviceConnectionManager.getInstance().removeListener(verifyConnectionCallback);
        }
        verifyConnectionCallback = new ConnectionStateCallback(1, this);
        DeviceConnectionManager.getInstance().addListener(verifyConnectionCallback);
        DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
    }

    /**
     * Starts a firmware upgrade after space checks. Too little phone space shows a dialog. With
     * perform true, a connected charger and HomeActivity, a charger free-space check runs first
     * and calls back with perform false; otherwise the download service starts unless an upgrade
     * already runs, and FirmwareUpdatingActivity opens for result 1003.
     */
    public final void startFirmwareUpgrade(boolean perform) {
        boolean availableStorage = DeviceHelper.hasEnoughFirmwareSpace(getActivity());
        if (availableStorage) {
            Activity activity = getActivity();
            if ((activity instanceof HomeActivity) && (!activity.isFinishing())
                    && perform && App.isStorageConnected()) {
                // Any previous free-space check is cancelled so only the newest one reports back.
                if (freeSpaceCheckTask != null)
                    freeSpaceCheckTask.cancel(true);
                DeviceHelper deviceHelper = DeviceHelper.getInstance();
                FreeSpaceCallback2 callback2 = new FreeSpaceCallback2(this);
                // FreeSpaceCheckTask is an inner class of DeviceHelper, so it is created on the
                // singleton instance.
                freeSpaceCheckTask = deviceHelper.new FreeSpaceCheckTask(callback2);
                ((HomeActivity) activity).showLoading();
                freeSpaceCheckTask.execute();
            } else {
                if (getActivity() != null) {
                    if (isAdded()) {
                        // The activity opens even when an upgrade is already in progress, so the
                        // user sees the running upgrade.
                        if (!FirmwareUpgradeService.upgradeInProgress) {
                            AppSettings.setFirmwareUpgradeSource("Through Card");
                            startFirmwareUpgradeService("ACTION_START_FIRMWARE_DOWNLOAD_PROCESS");
                            Timber.Forest.d("UPGRADE_CTA : IS_FIRMWARE_UPGRADE_IN_PROGRESS = ACTION_START_FIRMWARE_DOWNLOAD_FILE_PROCESS",
                                    new Object[0]);
                        }
                        Intent firmUpdate = new Intent(getActivity(), FirmwareUpdatingActivity.class);
                        startActivityForResult(firmUpdate, 1003, null);
                    }
                }
            }
        } else {
            // Fills the required phone space into the format string for the dialog text.
            String spaceRequired = String.format(getString(R.string.no_space_in_phone_desc),
                    Actions.REQUIRED_PHONE_SPACE);
            showNotEnoughSpaceDialog(getString(R.string.no_space), spaceRequired);
        }
    }

    /**
     * Starts FirmwareUpgradeService with the given action; from Android 8 a foreground start is
     * used, since plain background service starts are restricted there.
     */
    public final void startFirmwareUpgradeService(String action) {
        if ((getActivity() != null)
                && (!getActivity().isFinishing())) {
            Intent intent = new Intent(getActivity(), FirmwareUpgradeService.class);
            intent.setAction(action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DeviceHelper.startForegroundServiceSafely(getActivity(), intent);
            } else {
                getActivity().startService(intent);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared so dialogs asked for while paused are parked instead of shown.
        isFragmentResumed = false;
    }

    /**
     * Re-evaluates the screen on each resume: memory, permission and later cards, the verification
     * or connection path, then the cards that follow settings and permissions, and finally any
     * parked dialog.
     */
    @Override
    public final void onResume() {
        super.onResume();

        isFragmentResumed = true;

        updateMemoryStatus();

        AppSettings.BackupState state = AppSettings.getBackupState();
        // With backup set up and not deferred, the permission card is evaluated through the
        // PERMISSION_NOT_GRANTED path; otherwise the set-up-later card is shown with its continue
        // action.
        if (state != AppSettings.BackupState.LATER && AppSettings.isBackupSetupCompleted()) {
            backupSettingsLaterCard.setVisibility(View.GONE);
            OperationStatus status = OperationStatus.PERMISSION_NOT_GRANTED;
            handleOperationStatus(status);
        } else {
            TextView desc = backupSettingsLaterCard.findViewById(R.id.tvMessage);
            String backupContent = getString(R.string.str_photos_vides_contacts);
            String content = getResources().getString(R.string.str_backup_content_later_desc,
                    backupContent);
            desc.setText(content);
            backupSettingsLaterCard.setVisibility(View.VISIBLE);
            backupSettingsLaterCard.findViewById(R.id.tvContinue)
                    .setOnClickListener(new ViewBackupRestoreClickListener8(this, 1));
        }

        Timber.Forest logger = Timber.Forest;
        String str = ("isWdSecureUser = " + AppSettings.isSecureUser()
                + " & isWDISConfirmedUser = " + AppSettings.isIdentityConfirmedUser()
                + " & isFirstBackupCompleted = " + AppSettings.isFirstBackupCompleted()
                + " & isOS3StorageLocationConnected = " + App.isStorageConnected()
                + " & isWritePermissionGranted = " + DeviceHelper.hasStoragePermission(App.instance.getApplicationContext()));
        Object[] objectArray = new Object[0];
        logger.d(str, objectArray);

        MapperEntry mappedEntry = AppSettings.getMapperEntry();
        // On the first resume after onboarding, onboarding is marked complete and the version name
        // and code are stored, each with its own editor and apply.
        if (!AppSettings.isOnboardingCompleted()) {
            SharedPreferences mCommonPref;
            AppSettings.onboardingState = AppSettings.OnboardingState.ONBOARDING_COMPLETED;
            mCommonPref = AppSettings.getPrefs();
            SharedPreferences.Editor editor = mCommonPref.edit();
            editor.putString("onboardingCompleted", AppSettings.onboardingState.name());
            editor.apply();

            mCommonPref = AppSettings.getPrefs();
            editor = mCommonPref.edit();
            editor.putString("KEY_APP_VERSION_NAME_WHILE_ONBOARDING", "1.1.35");
            editor.apply();

            mCommonPref = AppSettings.getPrefs();
            editor = mCommonPref.edit();
            editor.putInt("KEY_APP_VERSION_CODE_WHILE_ONBOARDING", 538);
            editor.apply();

            // With a mapper entry and backup set up: a stored mapper error reconnects for
            // verification; enough battery opens the verify activity unless one is already
            // running; low battery marks a pending warning and schedules a battery event at the
            // minimum level.
            if (mappedEntry != null && AppSettings.isBackupSetupCompleted() && state != AppSettings.BackupState.LATER) {

                boolean needsToBeCalled = AppSettings.getPrefs().getBoolean("key_mapper_error", false);
                if (needsToBeCalled) {
                    startConnectionForVerifyingPreviousBackedUpContents();
                } else if (hasEnoughBattery()) {
                    if (!HomeActivity.isVerifyingContent) {
                        Intent verifyPreviousContentIntent = new Intent(getActivity(), VerifyPreviousBackedUpContentActivity.class);
                        DeviceHelper.startActivityNoAnimation(getActivity(), verifyPreviousContentIntent);
                    }
                } else {
                    Activity activity = getActivity();
                    ((HomeActivity) activity).batteryWarningPending = true;
                    Context appContext = getContext();
                    int batteryPct = Actions.MIN_BATTERY_LEVEL;
                    BatteryUtils.scheduleDelayEvent(appContext, batteryPct, true);
                }
            } else {
                // Without a mapper entry on first resume, the one-time setup and secure-user
                // checks run.
                setInitialValues();
                checkSecureUserFlow();
            }
            new Thread(new a3.a_2(2)).start();
        } else {
            // Same mapper path as in the onboarding branch above.
            if (mappedEntry != null && AppSettings.isBackupSetupCompleted() && state != AppSettings.BackupState.LATER) {
                boolean needsToBeCalled = AppSettings.getPrefs().getBoolean("key_mapper_error", false);
                if (needsToBeCalled) {
                    startConnectionForVerifyingPreviousBackedUpContents();
                } else if (hasEnoughBattery()) {
                    if (!HomeActivity.isVerifyingContent) {
                        Intent verifyPreviousContentIntent = new Intent(getActivity(), VerifyPreviousBackedUpContentActivity.class);
                        DeviceHelper.startActivityNoAnimation(getActivity(), verifyPreviousContentIntent);
                    }
                } else {
                    Activity activity = getActivity();
                    ((HomeActivity) activity).batteryWarningPending = true;
                    Context appContext = getContext();
                    int batteryPct = Actions.MIN_BATTERY_LEVEL;
                    BatteryUtils.scheduleDelayEvent(appContext, batteryPct, true);
                }
            } else {
                // Without a mapper entry, a non-secure user with set-up backup, storage permission
                // and no finished first backup gets a pending battery warning and the upgrade
                // check.
                checkSecureUserFlow();
                if (state != AppSettings.BackupState.LATER) {
                    if (!AppSettings.isFirstBackupCompleted()
                            && !AppSettings.isSecureUser()
                            && AppSettings.isBackupSetupCompleted()
                            && DeviceHelper.hasStoragePermission(getActivity())) {
                        Activity activity = getActivity();
                        ((HomeActivity) activity).batteryWarningPending = true;
                        logger.d("connectChargerInBackground() : call checkAppUpgradeOnLaunch()");
                        checkAppUpgradeOnLaunch();
                    }
                }
                // With charger storage and the BLE device both present, the error card is hidden
                // and a firmware upgrade is attempted; otherwise a new connection starts.
                boolean connected = App.isStorageConnected() && App.isBluetoothDeviceVisible();
                if ((connected)) {
                    if (connectionErrorCard != null) {
                        connectionErrorCard.setVisibility(View.GONE);
                    }
                    DeviceHelper.setChargerConnected(true);
                    App.isCheckingFirmwareUpgrade = false;
                    logger.d("connectChargerInBackground() : IS_CHECKING_FIRMWARE_UPGRADE_STATUS = = " + App.isCheckingFirmwareUpgrade);
                    doFirmwareUpgrade();
                    logger.d("connectChargerInBackground() = DORREZA CONNECTED");
                } else {
                    startConnection();
                }
            }
        }
        if (App.isStorageConnected() && App.isBluetoothDeviceVisible()) {
            updateStartStopButton();
        }
        if (enableAutoBackupCard != null) {
            boolean visible = AppSettings.isAutoBackupEnabled();
            if (visible) {
                enableAutoBackupCard.setVisibility(View.GONE);
            } else {
                TextView tvTitle = enableAutoBackupCard.findViewById(R.id.tvMessage);
                String content = getString(R.string.str_photos_vides_contacts);
                String message = getResources().getString(R.string.str_allow_auto_backup, content);
                tvTitle.setText(message);
                enableAutoBackupCard.setVisibility(View.VISIBLE);
            }
        }

        // The login card is only for secure, identity-confirmed users who are logged out;
        // logged-in users have it hidden.
        if (AppSettings.isSecureUser() && AppSettings.isIdentityConfirmedUser()) {
            boolean isLogin = AppSettings.isLoggedIn();
            if (!isLogin) {
                loginCard.setVisibility(View.VISIBLE);
                TextView login_card_text = loginCard.findViewById(R.id.tvMessage);

                // A manual logout gets the plain text; otherwise the text gets a clickable
                // learn-more link.
                if (AppSettings.getPrefs().getBoolean("KEY_IS_USER_MANUALLY_LOGGED_OUT", false)) {
                    login_card_text.setText(getString(R.string.str_login_card_desc1));
                } else {
                    // Add learn more link in Action card string for account deletion
                    login_card_text.setText(getString(R.string.str_login_card_desc2));
                    SpannableString ss = new SpannableString(getResources().getString(R.string.str_login_card_desc2));

                    HelpLinkSpan clickableSpan = new HelpLinkSpan();
                    // The span covers the first place the learn-more phrase appears in the
                    // description; if it starts at index 40 and is 10 characters long, the span is
                    // 40 to 50.
                    ss.setSpan(clickableSpan, getResources().getString(R.string.str_login_card_desc2).indexOf(getResources().getString(R.string.str_key_learn_more)),
                            getResources().getString(R.string.str_login_card_desc2).indexOf(getResources().getString(R.string.str_key_learn_more)) +
                                    getResources().getString(R.string.str_key_learn_more).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    login_card_text.setText(ss);
                    // LinkMovementMethod makes the span react to taps, and a transparent highlight
                    // keeps the tapped text from being shaded.
                    login_card_text.setMovementMethod(LinkMovementMethod.getInstance());
                    login_card_text.setHighlightColor(Color.TRANSPARENT);
                }
                TextView login_background_text1 = loginCard.findViewById(R.id.tvOk);
                login_background_text1.setOnClickListener(new ActivitiesLinkClickListener(this, 1));
            } else {
                loginCard.setVisibility(View.GONE);
            }
        }

        showBluetoothCard();

        // The battery optimization card appears until the system reports optimization disabled for
        // the app.
        if (DeviceHelper.isBatteryOptimizationDisabled(getActivity())) {
            batteryOptimizationCard.setVisibility(View.GONE);
        } else {
            TextView tvTitle = batteryOptimizationCard.findViewById(R.id.tvTitle);
            TextView tvMessage = batteryOptimizationCard.findViewById(R.id.tvMessage);
            TextView tvOk = batteryOptimizationCard.findViewById(R.id.tvOk);
            tvTitle.setText(R.string.str_battery_unrestricted_card_title);
            tvMessage.setText(Html.fromHtml(getString(R.string.str_battery_unrestricted_card_desc), Html.FROM_HTML_MODE_COMPACT));
            tvOk.setText(getString(R.string.btn_text_continue));
            batteryOptimizationCard.setVisibility(View.VISIBLE);
            tvOk.setOnClickListener(new ActivitiesButtonClickListener(this, 2));
        }
        showNotificationPermissionCard();

        // The dismissed flag of the tips card is read from preferences, so it stays hidden after
        // being dismissed.
        boolean isTipsCardDismissed = AppSettings.getPrefs().getBoolean("KEY_HAS_SHOWN_CHARGING_TIPS_CARD",
                false);
        if (!isTipsCardDismissed) {
            chargingTipsCard.setVisibility(View.VISIBLE);
            chargingTipsCard.findViewById(R.id.ivClose)
                    .setOnClickListener(new ActivitiesTipsClickListener(this, 0));
            chargingTipsCard.findViewById(R.id.tvLearnMore)
                    .setOnClickListener(new ActivitiesCardClickListener(this, 0));
        } else {
            chargingTipsCard.setVisibility(View.GONE);
        }

        // The private access update card is only for secure users and only until its dismissed
        // flag is set.
        if (AppSettings.isSecureUser()) {
            boolean isPrivateAccessCardDismissed = AppSettings.getPrefs().getBoolean("KEY_HAS_SHOWN_PRIVATE_ACCESS_UPDATE_CARD",
                    false);

            if (!isPrivateAccessCardDismissed) {
                privateAccessUpdateCard.setVisibility(View.VISIBLE);
                privateAccessUpdateCard.findViewById(R.id.ivClose)
                        .setOnClickListener(new ActivitiesOptionClickListener(this, 0));
                privateAccessUpdateCard.findViewById(R.id.tvLearnMore)
                        .setOnClickListener(new ActivitiesLinkClickListener(this, 0));
            } else {
                privateAccessUpdateCard.setVisibility(View.GONE);
            }

        } else {
            privateAccessUpdateCard.setVisibility(View.GONE);
        }

        // Uses the pending flag that the branches above may just have set, so the battery-low card
        // reflects this resume.
        Activity activity = getActivity();
        boolean batteryWarningPending = ((HomeActivity) activity).batteryWarningPending;
        showBatteryLowCard(batteryWarningPending);

        boolean isChargerPinCardDismissed = AppSettings.getPrefs().getBoolean("KEY_HAS_SHOWN_CHARGER_PIN_CARD",
                false);
        if (!isChargerPinCardDismissed) {
            chargerPinCard.setVisibility(View.VISIBLE);
            chargerPinCard.findViewById(R.id.ivClose)
                    .setOnClickListener(new ActivitiesLinkClickListener(this, 2));
            chargerPinCard.findViewById(R.id.tvLearnMore)
                    .setOnClickListener(new ActivitiesPermissionClickListener2(this, 1));
        } else {
            chargerPinCard.setVisibility(View.GONE);
        }

        // Show location card only when there are no location permissions or location is not enabled
        if (AppSettings.getBackupState() != AppSettings.BackupState.LATER && AppSettings.isBackupSetupCompleted()
                && AppSettings.isAutoBackupEnabled()) {
            if (!DeviceHelper.hasAllLocationPermissions(App.instance.getApplicationContext())
                    || !DeviceHelper.isLocationServiceEnabled(App.instance.getApplicationContext())) {
                enableLocationCard.setVisibility(View.VISIBLE);
                enableLocationCard.findViewById(R.id.tvContinue)
                        .setOnClickListener(new ActivitiesPermissionClickListener2(this, 0));
            } else {
                enableLocationCard.setVisibility(View.GONE);
            }
        } else {
            enableLocationCard.setVisibility(View.GONE);
        }
        final boolean appPermissionExtended;
        // The storage card mirrors the notification card: rationale gives an Allow button, no
        // rationale a Settings button.
        if (DeviceHelper.hasStoragePermission(getActivity())) {
            storagePermissionCard.setVisibility(View.GONE);
        } else {
            TextView tvTitle = storagePermissionCard.findViewById(R.id.tvTitle);
            TextView tvMessage = storagePermissionCard.findViewById(R.id.tvMessage);
            TextView tvOk = storagePermissionCard.findViewById(R.id.tvOk);
            appPermissionExtended = DeviceHelper.shouldShowStoragePermissionRationale(requireActivity());
            if (appPermissionExtended) {
                tvMessage.setText(getString(R.string.str_photo_video_fw_permission_desc));
                tvOk.setText(getString(R.string.str_allow));
            } else {
                tvMessage.setText(Html.fromHtml(getString(R.string.str_photo_video_fw_permission_settings), Html.FROM_HTML_MODE_COMPACT));
                tvOk.setText(getString(R.string.str_settings));
            }
            tvTitle.setText(getString(R.string.str_photo_video_fw_permission));
            storagePermissionCard.setVisibility(View.VISIBLE);

            // On Android 11 and 12, the settings form of the storage card is hidden again.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                if (!appPermissionExtended) {
                    storagePermissionCard.setVisibility(View.GONE);
                }
            }

            tvOk.setOnClickListener(new ActivitiesPermissionRequestClickListener(this, appPermissionExtended));

        }

        // The check is started on its own thread, off the main thread.
        logger.d("checkAutoResetEnabled");
        d_2 autoResetCallback = new d_2(8, this);
        new Thread(new DispatchRunnable(11, autoResetCallback)).start();

        // The flag is cleared before the call, and since the fragment is now resumed the dialog is
        // shown at once instead of parked again.
        if (showPendingDialog) {
            showPendingDialog = false;
            logger.d("onResume: showNotEnoughSpacedDialog()");
            showNotEnoughSpaceDialog(pendingDialogTitle, pendingDialogMessage);
        }


    }

    /**
     * One-time setup: it returns at once when key_initial_values_set is true, else it sets a
     * pending battery warning, asks for beacon ids, starts a stop-scan task, schedules the
     * firmware worker and, for a non-secure user with storage permission, runs the upgrade check.
     */
    public final void setInitialValues() {
        boolean initialValuesSet = AppSettings.getPrefs().getBoolean("key_initial_values_set", false);
        if (initialValuesSet) {
            return;
        }
        Timber.Forest logger = Timber.Forest;
        Object[] objectArray = new Object[0];
        logger.d("setInitialValues", objectArray);
        Activity activity = getActivity();
        ((HomeActivity) activity).batteryWarningPending = true;
        DorrezaBleManager bleInstance = DorrezaBleManager.getInstance();
        // The ids come back through onMajorMinorReceived, which stores them and starts the BLE
        // service.
        bleInstance.getMajorIdMinorId(this);
        new Thread(new ScanStopTask(1)).start();
        BroadcastReceiver mVersionCheckWorker = BeaconFilter.receiver;
        logger.d("scheduleJobFirmwareUpgrade() called");
        logger.e("isFWUpdateSupportedForCurrentModel: isSupported - true");
        // A periodic check every 2 hours, enqueued as unique work with KEEP so a second call keeps
        // the existing schedule.
        androidx.work.PeriodicWorkRequest workRequest = new androidx.work.PeriodicWorkRequest.Builder(FirmwareUpgradeWorkManager.class,
                2L, TimeUnit.HOURS)
                .build();
        Operation operation = WorkManagerImpl.getInstance(App.instance.getApplicationContext())
                .enqueueUniquePeriodicWork("TAG_FIRMWARE_UPGRADE_WORK_MANAGER", androidx.work.ExistingPeriodicWorkPolicy.KEEP,
                        workRequest);
        if (operation != null) {
            // Cast to read the operation state for the log line.
            androidx.work.impl.OperationImpl lOperation = (androidx.work.impl.OperationImpl) operation;
            logger.d("scheduleJobFirmwareUpgrade() STATE = %s", lOperation.getState());
        }
        boolean mCanAutobackup = DeviceHelper.hasStoragePermission(getActivity());
        if ((!mCanAutobackup) || AppSettings.isSecureUser()) {
            return;
        }
        logger.d("setInitialValues : call checkAppUpgradeOnLaunch()");
        checkAppUpgradeOnLaunch();
    }

    /**
     * Updates the label of the manual start/stop backup button.
     */
    public final void updateStartStopButton() {
        // The label is "cancel" only while the backup service runs a backup; a running restore or
        // an idle service shows "start".
        if (tvStartStopBackup != null) {
            if (BackupService.backupServiceRunning) {
                if (BackupService.restoreInProgress) {
                    tvStartStopBackup.setText(getResources().getString(R.string.str_start_backup));
                } else {
                    tvStartStopBackup.setText(getResources().getString(R.string.str_cancel_backup));
                }
            } else {
                tvStartStopBackup.setText(getResources().getString(R.string.str_start_backup));
            }
        }
    }

    /**
     * Shows the Bluetooth card. It is hidden when connect permission is held and
     * needsNotificationPermission is false; a missing permission gives the permission form, and a
     * held permission with needsNotificationPermission true gives the enable-Bluetooth form.
     */
    public final void showBluetoothCard() {
        // Checks for runtime Bluetooth permission
        boolean isbluetoothPermissionGranted = DeviceHelper.hasBluetoothConnectPermission(getActivity());

        boolean notificationPermissionGranted = DeviceHelper.needsNotificationPermission();

        if (isbluetoothPermissionGranted && !notificationPermissionGranted) {
            bluetoothPermissionCard.setVisibility(View.GONE);
            return;
        }
        TextView tvTitle = bluetoothPermissionCard.findViewById(R.id.tvTitle);
        TextView tvMessage = bluetoothPermissionCard.findViewById(R.id.tvMessage);
        TextView tvOk = bluetoothPermissionCard.findViewById(R.id.tvOk);

        if (!isbluetoothPermissionGranted) {
            Object host = getHost();
            boolean appPermissionExtended;
            // Without a host the rationale is taken as false, which selects the settings form.
            if (host != null) {
                appPermissionExtended = shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_CONNECT");
            } else {
                appPermissionExtended = false;
            }
            tvTitle.setText(R.string.str_ble_permission_card_title);
            if (appPermissionExtended) {
                tvMessage.setText(R.string.str_ble_permission_card_desc);
                tvOk.setText(getString(R.string.str_allow));
            } else {
                tvMessage.setText(Html.fromHtml(getString(R.string.str_ble_permission_card_desc_settings), Html.FROM_HTML_MODE_COMPACT));
                tvOk.setText(getString(R.string.str_settings));
            }
            bluetoothPermissionCard.setVisibility(View.VISIBLE);

            // The rationale flag goes to the listener, as for the other permission cards.
            tvOk.setOnClickListener(new ToggleClickListener(1, this, appPermissionExtended));
        } else {
            tvTitle.setText(R.string.str_enable_bluetooth_title);
            tvMessage.setText(R.string.str_enable_bluetooth_desc);
            tvOk.setText(getString(R.string.str_allow));
            bluetoothPermissionCard.setVisibility(View.VISIBLE);

            tvOk.setOnClickListener(new ActivitiesOptionClickListener(this, 1));
        }
    }

    /**
     * Clickable learn-more text in the login card that opens the help page in a browser.
     */
    public final class HelpLinkSpan extends ClickableSpan {

        @Override
        public final void onClick(View view) {
            Fragment fragment = ActivitiesFragment.this;
            // Any failure to start the view intent, such as no app able to open the address, is
            // shown as a toast with the exception message.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(fragment.getResources().getString(R.string.str_account_deleted_help_url)));
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), intent);
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public final void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // The span keeps the default link styling but drops the underline.
            textPaint.setUnderlineText(false);
        }
    }

    /**
     * Check whether app upgrade available or not before firmware check
     */
    public final void checkAppUpgradeOnLaunch() {
        Timber.Forest logger = Timber.Forest;
        logger.d("checkAppUpgradeOnLaunch()", new Object[0]);
        // Skips the check while a firmware upgrade runs.
        if (FirmwareUpgradeService.upgradeInProgress) {
            logger.d("checkAppUpgradeOnLaunch() : Firmware upgrade is in " +
                    "progress");
            return;
        }
        // Without charger storage, a fresh listener is registered, replacing the old one, and a
        // connection is started; with storage connected, the app-upgrade task runs at once.
        if (!App.isStorageConnected()) {
            if ((appUpgradeCheckListener != null))
                DeviceConnectionManager.getInstance().removeListener(appUpgradeCheckListener);

            appUpgradeCheckListener = new AppUpgradeCheckListener(this);
            DeviceConnectionManager.getInstance().addListener(appUpgradeCheckListener);
            DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        } else {
            logger.d("checkAppUpgradeOnLaunch()  : ISCONNECTED = true");
            FirmwareUpgradeCheckCallback callback = new FirmwareUpgradeCheckCallback(this,
                    true, 0);
            appUpgradeCheckTask = new DeviceHelper.AppUpgradeCheckTask(getActivity(), controlFileUrl, callback);
            appUpgradeCheckTask.execute();
        }
    }

    /**
     * Handles two statuses; others do nothing. No free space closes the status view and shows the
     * no-space card. Permission-not-granted hides both permission cards when auto backup is off or
     * both permissions are held, and otherwise fills the permission card for the missing ones.
     */
    public final void handleOperationStatus(final OperationStatus status) {

        if (status == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE) {
            closeBackupStatus();
            noSpaceCard.setVisibility(View.VISIBLE);
            noSpaceCard.findViewById(R.id.tvLearnMore)
                    .setOnClickListener(new ActivitiesCardClickListener(this, 1));
        } else if (status == OperationStatus.PERMISSION_NOT_GRANTED) {

            boolean isAutoBackupEnabled = AppSettings.isAutoBackupEnabled();
            if (isAutoBackupEnabled) {
                boolean isStoragePermissionGranted = DeviceHelper.hasStoragePermission(getActivity());
                boolean areContactsPermissionsGranted = DeviceHelper.hasWriteContactsPermission();
                if (isStoragePermissionGranted && areContactsPermissionsGranted) {
                    permissionCard.setVisibility(View.GONE);
                    writeContactsPermissionCard.setVisibility(View.GONE);
                    return;
                }
                // Photo and video auto-backup default to enabled when their preference is unset.
                boolean isPhotosAutobackupEnabled = AppSettings.getPrefs().getBoolean("KEY_AUTO_BACKUP_ENABLED_PHOTOS", true);
                boolean isVideosAutobackupEnabled = AppSettings.getPrefs().getBoolean("KEY_AUTO_BACKUP_ENABLED_VIDEOS", true);
                boolean isContactsAutobackupEnabled = AppSettings.isContactsAutoBackupEnabled();

                // A notice is needed for a type only if its auto backup is on and its permission
                // is missing; photos and videos both depend on the storage permission.
                boolean displayPhotoPermissionNotice = isPhotosAutobackupEnabled && !isStoragePermissionGranted;
                boolean displayVideoPermissionNotice = isVideosAutobackupEnabled && !isStoragePermissionGranted;
                boolean displayContactsPermissionNotice = isContactsAutobackupEnabled && !areContactsPermissionsGranted;

                if (permissionCard != null) {
                    // With no notice needed, for example with storage missing but photo and video
                    // backup both off and contacts granted, the card is hidden.
                    if (!displayPhotoPermissionNotice && !displayVideoPermissionNotice && !displayContactsPermissionNotice) {
                        permissionCard.setVisibility(View.GONE);
                    } else {
                        TextView tvTitle = permissionCard.findViewById(R.id.tvTitle);
                        TextView tvMessage = permissionCard.findViewById(R.id.tvMessage);
                        TextView tvOk = permissionCard.findViewById(R.id.tvOk);
                        boolean appPermissionExtended = DeviceHelper.shouldShowStoragePermissionRationale(requireActivity());
                        Object host = getHost();
                        boolean appContactPermissionExtended;
                        if (host != null) {
                            appContactPermissionExtended = shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS");
                        } else {
                            appContactPermissionExtended = false;
                        }

                        String title, message, buttonText;
                        // Seven cases: all three, photo and video, photo and contact, video and
                        // contact, photo, video, and contact alone. For example, photos on, videos
                        // off, contacts granted and storage missing gives the photo-only text.
                        if (displayPhotoPermissionNotice && displayVideoPermissionNotice && displayContactsPermissionNotice) {
                            title = getString(R.string.str_photo_video_contact_permission);
                            if (appPermissionExtended) {
                                message = getString(R.string.str_photo_video_contact_backup_permission);
                            } else {
                                message = getString(R.string.str_photo_video_contact_backup_permission_settings);
                            }
                        } else if (displayPhotoPermissionNotice && displayVideoPermissionNotice) {
                            title = getString(R.string.str_photo_video_permission);
                            if (appPermissionExtended) {
                                message = getString(R.string.str_photo_video_permission_backup_desc);
                            } else {
                                message = getString(R.string.str_photo_video_permission_backup_desc_settings);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R
                                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                                    title = getString(R.string.str_media_access_title_11);
                                    String description = getString(R.string.str_media_access_description);
                                    // On Android 11 and 12 without a rationale, the text becomes
                                    // four numbered steps; newlines become br tags because the
                                    // message goes through Html.fromHtml, which collapses plain
                                    // newlines.
                                    description = description + "\n1. " + getString(R.string.str_media_access_step_one);
                                    description = description + "\n2. " + getString(R.string.str_media_access_step_two);
                                    description = description + "\n3. " + getString(R.string.str_media_access_step_three);
                                    description = description + "\n4. " + getString(R.string.str_media_access_step_four);
                                    message = description.replace("\n", "<br>");
                                }
                            }
                        } else if (displayPhotoPermissionNotice && displayContactsPermissionNotice) {
                            title = getString(R.string.str_photo_contact_permission);
                            if (appPermissionExtended) {
                                message = getString(R.string.str_photo_contact_permission_backup_desc);
                            } else {
                                message = getString(R.string.str_photo_contact_permission_backup_desc_settings);
                            }
                        } else if (displayVideoPermissionNotice && displayContactsPermissionNotice) {
                            title = getString(R.string.str_video_contact_permission);
                            if (appPermissionExtended) {
                                message = getString(R.string.str_video_contact_permission_backup_desc);
                            } else {
                                message = getString(R.string.str_video_contact_permission_backup_desc_settings);
                            }
                        } else if (displayPhotoPermissionNotice) {
                            title = getString(R.string.str_photo_permission);
                            if (appPermissionExtended) {
                                message = getString(R.string.str_photo_permission_backup_desc);
                            } else {
                                message = getString(R.string.str_photo_permission_backup_desc_settings);
                            }
                        } else if (displayVideoPermissionNotice) {
                            title = getString(R.string.str_video_permission);
                            if (appPermissionExtended) {
                                message = getString(R.string.str_video_permission_backup_desc);
                            } else {
                                message = getString(R.string.str_video_permission_backup_desc_settings);
                            }
                        } else {
                            title = getString(R.string.str_contact_permission);
                            if (appContactPermissionExtended) {
                                message = getString(R.string.str_contact_permission_backup_desc);
                            } else {
                                message = getString(R.string.str_contact_permission_backup_desc_settings);
                            }
                            // only the contacts permission is missing here
                            appPermissionExtended = appContactPermissionExtended;
                        }

                        if (appPermissionExtended) {
                            buttonText = getString(R.string.str_allow);
                        } else {
                            buttonText = getString(R.string.str_settings);
                        }
                        tvTitle.setText(title);
                        tvMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                        tvOk.setText(buttonText);
                        permissionCard.setVisibility(View.VISIBLE);

                        // The listener gets the rationale flag and the three notice flags to know
                        // which permissions to ask for.
                        tvOk.setOnClickListener(new ActivitiesPermissionClick(this, appPermissionExtended, displayPhotoPermissionNotice
                                , displayVideoPermissionNotice, displayContactsPermissionNotice));
                    }
                }
            } else {
                permissionCard.setVisibility(View.GONE);
                writeContactsPermissionCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only secure users are handled: confirmed ones with a pending first backup and storage
     * permission get the upgrade check, unconfirmed ones the verify-account card.
     */
    public final void checkSecureUserFlow() {
        boolean isSecureUser = AppSettings.isSecureUser();
        if (isSecureUser) {
            boolean isConfirmedUser = AppSettings.isIdentityConfirmedUser();
            if (isConfirmedUser) {
                boolean isFirstBackupCompleted = AppSettings.isFirstBackupCompleted();
                if (!isFirstBackupCompleted && DeviceHelper.hasStoragePermission(App.instance.getApplicationContext())) {
                    checkAppUpgradeOnLaunch();
                }
            } else {
                showVerifyAccountCard();
            }
        }
    }

    /**
     * Sends the given action to BackupService; nothing happens when detached or finishing.
     */
    public final void startBackupService(final String action) {

        if ((getActivity() == null)
                || (getActivity().isFinishing())) {
            return;
        }
        Intent mIntent = new Intent(getActivity(), BackupService.class);
        mIntent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DeviceHelper.startForegroundServiceSafely(getActivity(), mIntent);
        } else {
            getActivity().startService(mIntent);
        }
    }

    /**
     * Rounds used over total up to a whole percentage, capped at 100; used 1 of 3 gives 33.3, so
     * 34, and 5 of 4 gives 125, so 100. The division is in double: total 0 with used above 0 gives
     * infinity, cast to the largest int and capped to 100, and 0 of 0 gives NaN, cast to 0.
     */
    public static int calculatePercentage(long used, long total) {
        int progress;
        try {
            progress = (int) Math.ceil((double) used / total * 100.0);
            if (progress > 100) {
                progress = 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progress = 0;
        }
        return progress;
    }

    /**
     * Reads the phone storage figures on the calling thread, then posts them to the UI thread;
     * without an activity nothing is posted.
     */
    public final void updateMemoryStatus() {
        StorageVolumes statvfs = new StorageVolumes(getActivity());
        final long usedBytes = statvfs.getUsedBytes();
        final long totalBytes = statvfs.getTotalBytes();
        final long freeBytes = statvfs.getAvailableBytes();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new MemoryStatusRunnable(this, usedBytes, totalBytes, freeBytes, 0));
        }
    }

    /**
     * Starts or stops a manual backup. It needs the charger storage and BLE device, then storage
     * and contacts permissions, else the permission card is shown; a running restore only shows a
     * toast.
     */
    @OnClick(R.id.tvStartStopBackup)
    @Optional
    public void onStartManualBackup() {
        if ((App.storageLocation == null) || (App.bluetoothDevice == null)) {
            Toast.makeText(getActivity(), getString(R.string.str_charger_not_connected), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        boolean isStoragePermissionGranted = DeviceHelper.hasStoragePermission(getActivity());
        if (!isStoragePermissionGranted) {
            handleOperationStatus(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        boolean areContactPermissionsGranted = DeviceHelper.hasContactsPermissions(getActivity());
        if (!areContactPermissionsGranted) {
            handleOperationStatus(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        if (BackupService.restoreInProgress) {
            Toast.makeText(getActivity(), getString(R.string.str_restore_in_progress), Toast.LENGTH_SHORT).show();
        } else if (BackupService.backupServiceRunning) {
            // The label is switched before the service acts, so it shows the next available action
            // right after the tap.
            tvStartStopBackup.setText(getResources().getString(R.string.str_start_backup));
            Intent mIntent = new Intent(getActivity(), BackupService.class);
            mIntent.setAction(Actions.ACTION_STOP_BACKUP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DeviceHelper.startForegroundServiceSafely(getActivity(), mIntent);
            } else {
                getActivity().startService(mIntent);
            }
        } else {
            tvStartStopBackup.setText(getResources().getString(R.string.str_cancel_backup));
            Intent mIntent = new Intent(getActivity(), BackupService.class);
            mIntent.setAction(Actions.ACTION_START_BACKUP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DeviceHelper.startForegroundServiceSafely(getActivity(), mIntent);
            } else {
                getActivity().startService(mIntent);
            }
        }
    }

    @OnClick(R.id.ivCloseBackupCard)
    @Optional
    public void closeBackupCard() {
        closeBackupStatus();
    }

    /**
     * Hiding the status view also clears the progress LiveData, so observers do not show stale
     * progress again.
     */
    @OnClick(R.id.btnclose)
    @Optional
    public void closeBackupStatus() {
        if (viewBackupStatus != null) {
            viewBackupStatus.setVisibility(View.GONE);
            BackupNotifier.progressData.setValue(null);
        }
    }

    /**
     * NO_PAUSE sends a pause; any other value, including null, sends a resume for the running
     * restore or backup. The button is then disabled and dimmed so a second tap cannot send
     * another action at once.
     */
    @OnClick(R.id.ivResumePauseBackup)
    @Optional
    public void onResumePauseBackup() {
        if (BackupService.pauseReasonLiveData.getValue() == Actions.PauseReason.NO_PAUSE) {
            pauseBackup(true);
        } else if (BackupService.restoreInProgress) {
            startBackupService(Actions.ACTION_RESUME_RESTORE);
        } else {
            startBackupService(Actions.ACTION_RESUME_BACKUP);
        }
        ivResumePauseBackup.setEnabled(false);
        ivResumePauseBackup.setAlpha(0.4f);
    }

    @OnClick(R.id.tvReviewLabel)
    @Optional
    public void onReviewLabelClicked() {
        Intent intent = new Intent(getActivity(), FreeUpSpaceActivity.class);
        DeviceHelper.startActivityNoAnimation(getActivity(), intent);
    }

    @OnClick(R.id.tvLaterLabel)
    @Optional
    public void onLaterLabelClicked() {
        largeFilesCard.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivBackupCompleted)
    @Optional
    public void onFirmewareUpdateCardClick() {
        if (firmwareUpdateStatusCard != null) {
            firmwareUpdateStatusCard.setVisibility(View.GONE);
            FirmwareUpgradeService.upgradeEvents.setValue(null);
        }
    }

    @OnClick(R.id.tvEnableLater)
    @Optional
    public void onEnableLater() {
        enableAutoBackupCard.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvEnableNow)
    @Optional
    public void onEnableNow() {
        Intent intent = new Intent(getActivity(), AutoBackupSettingsActivity.class);
        DeviceHelper.startActivityNoAnimation(getActivity(), intent);
    }

    /**
     * Inserts a card: the placeholder is made visible, its children are replaced by the inflated
     * layout, and it is added to homeLayout at index. The root is then rebound so views and click
     * handlers inside the new card get bound. Since ViewGroup.addView rejects an index past the
     * child count, onViewCreated adds cards in order from 0.
     */
    public final void addCard(View rootView, LayoutInflater inflater, ViewGroup container,
                              ConstraintLayout staticLayout, int layoutResID, int index) {
        staticLayout.setVisibility(View.VISIBLE);
        View inlineView = inflater.inflate(layoutResID, container, false);
        staticLayout.removeAllViews();
        staticLayout.addView(inlineView);
        homeLayout.addView(staticLayout, index);
        ButterKnife.bind(this, rootView);
    }

    /**
     * True at or above Actions.MIN_BATTERY_LEVEL, the same threshold the battery-low card uses.
     */
    public final boolean hasEnoughBattery() {
        int batteryPercentage = BatteryUtils.getCurrentBatteryLevel(getContext());
        Timber.Forest.e("ActivitiesFragment VerifyPreviousBackedUpContentActivity batteryPercentage = "
                + batteryPercentage, new Object[0]);
        return batteryPercentage >= Actions.MIN_BATTERY_LEVEL;
    }

    /**
     * Builds the card stack, points the alias fields at it, sets the initial battery and memory
     * views, reacts to launch extras and registers the observers.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Clears the children of homeLayout so the cards start at index 0.
        homeLayout.removeAllViewsInLayout();
        ConstraintLayout backup_status_layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout,
                container, false);
        // The id makes the viewBackupStatus binding resolve to this card after the rebind in
        // addCard.
        backup_status_layout.setId(R.id.viewBackupStatus);
        addCard(getView(), getLayoutInflater(), container, backup_status_layout, R.layout.backup_status_layout, 0);

        bluetoothPermissionCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, bluetoothPermissionCard, R.layout.action_permissions_card, 1);
        bluetoothPermissionCard.setVisibility(View.GONE);

        backupSettingsLaterCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, backupSettingsLaterCard, R.layout.action_card_backup_settings_later, 2);
        backupSettingsLaterCard.setVisibility(View.GONE);

        connectingToChargerCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, connectingToChargerCard, R.layout.action_card_connecting_to_charger, 3);
        connectingToChargerCard.setVisibility(View.GONE);

        preparingCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, preparingCard, R.layout.action_card_preparing, 4);
        preparingCard.setVisibility(View.GONE);

        backupCompleteCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, backupCompleteCard, R.layout.action_card_backup_complete, 5);
        backupCompleteCard.setVisibility(View.GONE);

        inProgressCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, inProgressCard, R.layout.action_card_in_progress, 6);
        inProgressCard.setVisibility(View.GONE);

        pauseCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, pauseCard, R.layout.action_card_pause, 7);
        pauseCard.setVisibility(View.GONE);

        failedCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, failedCard, R.layout.action_card_failed, 8);
        failedCard.setVisibility(View.GONE);

        upToDateCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, upToDateCard, R.layout.action_card_backup_up_to_date, 9);
        upToDateCard.setVisibility(View.GONE);

        newContentCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, newContentCard, R.layout.action_card_new_content_to_backup, 10);
        newContentCard.setVisibility(View.GONE);

        scanningCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, scanningCard, R.layout.action_card_scanning_items, 11);
        scanningCard.setVisibility(View.GONE);

        multipleSessionCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, multipleSessionCard, R.layout.action_card_multiple_session, 12);
        multipleSessionCard.setVisibility(View.GONE);

        verificationSuccessCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, verificationSuccessCard, R.layout.action_card_backup_verification_sucess, 13);
        verificationSuccessCard.setVisibility(View.GONE);

        verificationPauseCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, verificationPauseCard, R.layout.action_card_backup_verification_pause, 14);
        verificationPauseCard.setVisibility(View.GONE);

        connectionErrorCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, connectionErrorCard, R.layout.action_card_connecting_charger, 15);
        connectionErrorCard.setVisibility(View.GONE);

        batteryLowCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, batteryLowCard, R.layout.action_battery_low_warning_card, 16);
        batteryLowCard.setVisibility(View.GONE);

        freeUpSpaceCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, freeUpSpaceCard, R.layout.action_freeup_dismissible_card, 17);
        freeUpSpaceCard.setVisibility(View.GONE);

        // Stays visible from addCard until it is hidden after all cards and bindings are set.
        indexingStatusLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, indexingStatusLayout, R.layout.indexing_status_layout, 18);

        firmwareUpgradeCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, firmwareUpgradeCard, R.layout.action_firmware_upgrade_card, 19);
        // Shown once an update is found (FIRMWARE_UPGRADE_AVAILABLE).
        firmwareUpgradeCard.setVisibility(View.GONE);

        manualBackupCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, manualBackupCard, R.layout.action_manual_backup_card, 20);
        manualBackupCard.setVisibility(View.GONE);

        logoutCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, logoutCard, R.layout.action_card_logout, 21);
        logoutCard.setVisibility(View.GONE);

        loginCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, loginCard, R.layout.action_logic_card, 22);

        loginCard.setVisibility(View.GONE);

        permissionCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, permissionCard, R.layout.action_permissions_card, 23);
        permissionCard.setVisibility(View.GONE);

        writeContactsPermissionCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, writeContactsPermissionCard, R.layout.action_permissions_card, 24);
        writeContactsPermissionCard.setVisibility(View.GONE);

        storagePermissionCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, storagePermissionCard, R.layout.action_permissions_card, 25);
        storagePermissionCard.setVisibility(View.GONE);

        noSpaceCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, noSpaceCard, R.layout.action_card_no_space, 26);
        noSpaceCard.setVisibility(View.GONE);

        firstBackupFactsCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, firstBackupFactsCard, R.layout.action_first_backup_facts_card, 27);
        firstBackupFactsCard.setVisibility(View.GONE);

        howChargerBacksUpCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, howChargerBacksUpCard, R.layout.action_how_charger_backs_up_card, 28);
        howChargerBacksUpCard.setVisibility(View.GONE);

        wirelessChargingCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, wirelessChargingCard, R.layout.action_wireless_charging_card, 29);
        wirelessChargingCard.setVisibility(View.GONE);

        chargingTipsCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, chargingTipsCard, R.layout.action_card_charging_tips, 30);
        chargingTipsCard.setVisibility(View.GONE);

        privateAccessUpdateCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, privateAccessUpdateCard, R.layout.action_card_privateaccess_update, 31);
        privateAccessUpdateCard.setVisibility(View.GONE);

        largeFilesCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, largeFilesCard, R.layout.action_large_files_display_card, 32);
        largeFilesCard.setVisibility(View.GONE);

        verifyAccountCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, verifyAccountCard, R.layout.action_card_verify_account, 33);
        verifyAccountCard.setVisibility(View.GONE);

        // Firmware upgrade status card
        firmwareUpdateStatusCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, firmwareUpdateStatusCard, R.layout.layout_firmware_update_status, 34);
        firmwareUpdateStatusCard.setVisibility(View.GONE);

        lowSpaceCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, lowSpaceCard, R.layout.action_card_low_space, 35);
        lowSpaceCard.setVisibility(View.GONE);

        enableAutoBackupCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, enableAutoBackupCard, R.layout.action_enable_autobackup_types, 36);
        enableAutoBackupCard.setVisibility(View.GONE);

        chargerPinCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, chargerPinCard, R.layout.action_card_charger_pin, 37);
        chargerPinCard.setVisibility(View.GONE);

        enableLocationCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, enableLocationCard, R.layout.action_card_enable_location, 38);
        enableLocationCard.setVisibility(View.GONE);

        batteryOptimizationCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, batteryOptimizationCard, R.layout.action_permissions_card, 39);
        batteryOptimizationCard.setVisibility(View.GONE);

        notificationPermissionCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, notificationPermissionCard, R.layout.action_permissions_card, 40);
        notificationPermissionCard.setVisibility(View.GONE);

        disableAutoResetCard = (ConstraintLayout) getLayoutInflater().inflate(R.layout.dummy_layout, container, false);
        addCard(getView(), getLayoutInflater(), container, disableAutoResetCard, R.layout.action_card_disable_auto_reset, 41);
        disableAutoResetCard.setVisibility(View.GONE);
        // Second names for the same cards, set once every card exists.
        pausedCard = pauseCard;
        completedCard = backupCompleteCard;
        backupProgressCard = inProgressCard;
        noItemsCard = upToDateCard;
        privateAccessCard = privateAccessUpdateCard;
        freedSpaceCard = freeUpSpaceCard;
        outOfSpaceCard = lowSpaceCard;
        firmwareStatusCard = firmwareUpdateStatusCard;
        // Must come after the last addCard, since it copies card fields that are null before.
        bindListenerViews();

        // The status view and indexing card are hidden only now, after all rebinds.
        viewBackupStatus.setVisibility(View.GONE);
        indexingStatusLayout.setVisibility(View.GONE);

        firmwareUpgradeCardView = firmwareUpgradeCard.findViewById(R.id.cardview_firmware_upgrade);
        TextView msg = firmwareUpgradeCard.findViewById(R.id.textview_upgrade_status);

        upgradeCtaTextView = firmwareUpgradeCard.findViewById(R.id.textview_cta_upgrade);
        upgradeCtaTextView.setOnClickListener(new ActivitiesOptionClickListener(this, 2));
        // Until the observers report, the battery area shows the current level on the purple bar
        // with the charged label; the phone bar shows 30 until updateMemoryStatus posts real
        // values.
        int initialBatteryLevel = BatteryUtils.getCurrentBatteryLevel(getActivity());
        iXpandMemoryProgressBar.setMax(100);
        phoneMemoryProgressBar.setMax(100);
        phoneMemoryProgressBar.setProgress(30);
        purpleProgressBar.setMax(100);
        greenProgressBar.setMax(100);
        tvBatteryTimePercent.setText(initialBatteryLevel + "%");
        tvChargeLeft.setText(getString(R.string.str_charged));
        ivBatteryImage.setImageResource(R.drawable.battery_charged);
        purpleProgressBar.setVisibility(View.VISIBLE);
        purpleProgressBar.setProgress(initialBatteryLevel);
        greenProgressBar.setVisibility(View.GONE);

        if (App.isStorageConnected() && App.isBluetoothDeviceVisible()) {
            updateStartStopButton();
        }

        // A freed-up size extra shows the free-up card; otherwise a true logout extra shows the
        // logout card. Only one of the two is handled.
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra("EXTRA_FREED_UP_MEDIA_SIZE")) {
                String mediaSizeStringValue =
                        getActivity().getIntent().getStringExtra("EXTRA_FREED_UP_MEDIA_SIZE");
                freeUpSpaceCard.setVisibility(View.VISIBLE);
                TextView title = freeUpSpaceCard.findViewById(R.id.tvTitle);
                title.setText(getResources().getString(R.string.str_free_up_space_available,
                        mediaSizeStringValue));
                TextView message = freeUpSpaceCard.findViewById(R.id.tvMessage);
                message.setText(getResources().getString(R.string.str_free_up_space_desc, mediaSizeStringValue));
                freeUpSpaceCard.findViewById(R.id.ivClose)
                        .setOnClickListener(new ViewBackupRestoreClickListener8(this, 0));
            } else if (getActivity().getIntent().hasExtra("EXTRA_KEY_USER_LOGOUT")) {
                if (getActivity().getIntent().getBooleanExtra("EXTRA_KEY_USER_LOGOUT", false)) {
                    logoutCard.setVisibility(View.VISIBLE);
                    TextView tvmsg = (TextView) logoutCard.findViewById(R.id.textview_firmware_update);
                    tvmsg.setText(getString(R.string.str_success_signout));
                    logoutCard.findViewById(R.id.imageview_firmware_update_status)
                            .setOnClickListener(new ActivitiesButtonClickListener(this, 1));
                }

            }
        }

        boolean shouldShowHomeScreenMessage = AppSettings.getPrefs()
                .getBoolean("KEY_SHOULD_SHOW_MULTIPLE_SESSION_CARD", false);
        showMultipleSessionCard(shouldShowHomeScreenMessage);

        // Observers are tied to the view lifecycle, so they stop with the view and are registered
        // again for a new one.
        App.foregroundLiveData.observe(getViewLifecycleOwner(), new ActivitiesObserver(this, 0));
        App.bleStateLiveData.observe(getViewLifecycleOwner(), new BatteryObserver(this, 0));

        updateMemoryStatus();

        BackupService.scanResultLiveData.observe(getViewLifecycleOwner(), new ActivitiesRestoreObserver(0, this));
        BackupService.scanInProgressLiveData.observe(getViewLifecycleOwner(), new ActivitiesObserver(this, 1));
        BackupService.contactBackupStatusLiveData.observe(getViewLifecycleOwner(), new ActivitiesVisibilityObserver(this, 1));
        BackupNotifier.completionData.observe(getViewLifecycleOwner(), new ActivitiesStateObserver(this, 1));
        BackupNotifier.progressData.observe(getViewLifecycleOwner(), new BackupStatusObserver(this, 1));
        BackupService.pauseReasonLiveData.observe(getViewLifecycleOwner(), new ActivitiesObserver2(this, 1));
        BatteryLowReceiver.batteryLowLiveData.observe(getViewLifecycleOwner(), new BatteryObserver(this, 1));

        VerifyPreviousBackedUpContentService.previousContentStatus.observe(getViewLifecycleOwner(), new ActivitiesRestoreObserver(1, this));
        VerifyPreviousBackedUpContentService.indexingDone.observe(getViewLifecycleOwner(), new ActivitiesVisibilityObserver(this, 0));
        VerifyPreviousBackedUpContentService.verifyStatus.observe(getViewLifecycleOwner(), new ActivitiesStateObserver(this, 0));
        VerifyPreviousBackedUpContentService.launchRequested.observe(getViewLifecycleOwner(), new BackupStatusObserver(this, 0));

        FirmwareUpgradeService.upgradeEvents.observe(getViewLifecycleOwner(),
                new ActivitiesObserver2(this, 0));
    }

    /**
     * Clears the progress data before hiding, so observers do not show the card again from stale
     * data.
     */
    public static void hideProgressCard(ConstraintLayout backupRestoreProgress) {
        BackupNotifier.progressData.setValue(null);
        backupRestoreProgress.setVisibility(View.GONE);
    }

    @Override
    public final void onBeaconMessage(String message, int code) {}

    /**
     * Starts the manual firmware upgrade only with storage permission and when no upgrade and no
     * backup is running.
     */
    public final void doFirmwareUpgrade() {
        Timber.Forest logger = Timber.Forest;
        logger.e("isFWUpdateSupportedForCurrentModel: isSupported - true", new Object[0]);
        logger.d("doFirmwareUpgrade() isFWUpdateSupportedForCurrentModel = true &  isFirmwareUpgradeInProgress = "
                + FirmwareUpgradeService.upgradeInProgress +
                " &  isBackupServiceRunning = " + BackupService.backupServiceRunning);
        if (DeviceHelper.hasStoragePermission(getActivity())) {
            if (!FirmwareUpgradeService.upgradeInProgress && !BackupService.backupServiceRunning) {
                startFirmwareUpgradeService("ACTION_START_MANUAL_FIRMWARE_UPGRADE_PROCESS");
            }
        }
    }

    /**
     * Reopens FirmwareUpdatingActivity while an upgrade runs, using request 1003 so its result
     * still reaches handleFirmwareUpgradeResult.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (FirmwareUpgradeService.upgradeInProgress) {
            Intent firmUpdate = new Intent(getActivity(), FirmwareUpdatingActivity.class);
            startActivityForResult(firmUpdate, 1003, null);
        }
    }

    /**
     * Stores the beacon major and minor ids, each with its own editor, then starts the BLE service
     * with the application context.
     */
    @Override
    public final void onMajorMinorReceived(int major, int minor) {
        SharedPreferences beaconPrefs = AppSettings.getPrefs();
        SharedPreferences.Editor editor = beaconPrefs.edit();
        editor.putInt("KEY_BEACON_MAJOR_ID", major);
        editor.apply();
        SharedPreferences beaconPrefs2 = AppSettings.getPrefs();
        SharedPreferences.Editor editor2 = beaconPrefs2.edit();
        editor2.putInt("KEY_BEACON_MINOR_ID", minor);
        editor2.apply();
        BleScanner mBleScanner = BleScanner.getInstance();
        Context applicationContext = App.instance.getApplicationContext();
        mBleScanner.startBleService(applicationContext);
    }

    /**
     * Result of the charger free-space check started in startFirmwareUpgrade.
     */
    class FreeSpaceCallback2 implements DeviceHelper.FreeSpaceCallback {
        private final ActivitiesFragment fragment;

        public FreeSpaceCallback2(ActivitiesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean hasEnoughFreeSpace) {
            Activity activity = fragment.getActivity();
            // Returns early when the screen is gone or finishing.
            if ((!(activity instanceof HomeActivity)) || (activity.isFinishing())) {
                return;
            }
            ((HomeActivity) activity).hideLoading();
            if (hasEnoughFreeSpace) {
                // Calls back with perform false, so the phone-space check runs again and then the
                // service starts and the updating activity opens.
                this.fragment.startFirmwareUpgrade(false);
            } else {
                String message = this.fragment.getString(R.string.no_space);
                String spaceRequired = String.format(this.fragment.getString(R.string.no_space_in_charger_desc),
                        Actions.REQUIRED_CHARGER_SPACE);
                this.fragment.showNotEnoughSpaceDialog(message, spaceRequired);
            }
        }
    }

    @OnClick(R.id.ivFirstBackupDismiss)
    @Optional
    public void onFirstBackupDismiss() {
        firstBackupFactsCard.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvFirstBackupLearnMore)
    @Optional
    public void onFirstBackupLearnMore() {
        firstBackupFactsCard.setVisibility(View.GONE);
        Intent intent = new Intent(getActivity(), FirstBackupFactsActivity.class);
        DeviceHelper.startActivityNoAnimation(getActivity(), intent);
    }


    @OnClick(R.id.ivHowChargerbacksupDismiss)
    @Optional
    public void onHowChargerBacksupDismiss() {
        howChargerBacksUpCard.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvHowChargerbacksupLearnMore)
    @Optional
    public void onHowChargerBacksupLearnMore() {
        Intent intent = new Intent(getActivity(), HowChargerBacksUpFactsActivity.class);
        DeviceHelper.startActivityNoAnimation(getActivity(), intent);
    }

    @OnClick(R.id.ivWirelessChargDismiss)
    @Optional
    public void onWirelessChargingDismiss() {
        wirelessChargingCard.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvWirelessChargLearnMore)
    @Optional
    public void onWirelessChargingLearnMore() {
        Intent intent = new Intent(getActivity(), WirelessChargingFactsActivity.class);
        DeviceHelper.startActivityNoAnimation(getActivity(), intent);
    }

    /**
     * Reads the used, total and free space of the charger storage in the background; without a
     * connection the fields stay 0. The result is posted to the UI thread with mode 1.
     */
    public static final class StorageStatsTask extends AsyncTask {
        public long usedBytes;
        public long totalBytes;
        public long freeBytes;
        public ActivitiesUpgradeCallback callback;

        @Override
        public final Object doInBackground(Object[] objects) {
            if (App.isStorageConnected()) {
                usedBytes = App.storageLocation.getUsedSpace();
                totalBytes = App.storageLocation.getTotalSpace();
                freeBytes = App.storageLocation.getFreeSpace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            long used = usedBytes;
            long total = totalBytes;
            long free = freeBytes;
            // The callback is read as the app.callbacks3 type to get the fragment it carries.
            app.callbacks3.ActivitiesUpgradeCallback handler = (app.callbacks3.ActivitiesUpgradeCallback) callback;
            ActivitiesFragment fragment = handler.fragment;
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new MemoryStatusRunnable(fragment, used, total, free, 1));
            }
        }
    }

    public interface ActivitiesUpgradeCallback {}

    /**
     * Finds backed-up photos and videos above 100 MB, loads thumbnails for the first four, and
     * shows the large-files card with their total size.
     */
    public final class LargeFilesTask extends AsyncTask {
        /** The screen whose large-files card the thumbnails go to. */
        public final ActivitiesFragment fragment = ActivitiesFragment.this;

        @Override
        public final Object doInBackground(Object[] voids) {

            List<FileEntry2> backedUpMediaItems = BackupUtils.getBackedUpPhotosAndVideos();

            List<FileEntry2> largeMediaItems = new ArrayList<>();

            // keep only files larger than 100 MB
            for (FileEntry2 fileItem : backedUpMediaItems) {
                // The limit is 104,857,600 bytes and strictly greater, so a file of exactly that
                // size is left out.
                if (fileItem.size > (100 * 1024 * 1024)) {
                    largeMediaItems.add(fileItem);
                }
            }
            return new ArrayList<>(largeMediaItems);
        }

        @Override
        public final void onPostExecute(Object items) {
            List<FileEntry2> mediaFiles = (List<FileEntry2>) items;
            super.onPostExecute(mediaFiles);

            long imageSize = 0;
            // An empty list changes nothing, and the card stays hidden.
            if (mediaFiles.size() > 0) {
                for (int i = 0; i < mediaFiles.size(); i++) {
                    Log.e("ActivitiesFragment", "FileITEM PATH = " + mediaFiles.get(i).path);
                    FileEntry2 fileEntry = mediaFiles.get(i);
                    // imageSize is a long, so a total of the large files above about 2 GB
                    // is kept whole before it is formatted.
                    imageSize += fileEntry.size;

                    // Only the first four items get a thumbnail task, one per preview image.
                    if (i < 4) {
                        ThumbnailConfig config = ThumbnailConfig.MEDIUM;
                        ThumbnailLoadCallback callback = new ThumbnailLoadCallback(this, mediaFiles);
                        new ThumbnailTask(callback, config, fileEntry, null).execute();
                    }
                }

                ActivitiesFragment fragment = ActivitiesFragment.this;
                FragmentActivity activity = fragment.getActivity();
                if ((activity != null) && (!activity.isFinishing())) {
                    // More than one file uses the plural text; exactly one uses the singular text.
                    if (mediaFiles.size() > 1) {
                        fragment.mDescriptionTextView.setText(activity.getString(R.string.large_files_found_alert,
                                DeviceHelper.formatFileSize(imageSize)));
                    } else {
                        fragment.mDescriptionTextView.setText(activity.getString(R.string.large_file_found_alert,
                                DeviceHelper.formatFileSize(imageSize)));
                    }

                    fragment.largeFilesCard.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*
     * The cards, flags and steps under the names the card listeners and observers use. Each view
     * is the card of this screen that listener acts on (set in bindListenerViews once the cards
     * are added); the steps call the method of this screen that does that work.
     */
    public ConstraintLayout infoBanner, logoutBanner, warningBanner, bannerView, transferToPcBanner, backupFailureBanner,
            connectionErrorBanner, appRestrictionsBanner, backupPromptView, updateCard, firmwareCheckCard, transferCard,
            backupConfigCard, backupLearnMoreCard, confirmCard, verifyCard, cameraBackupCard, emptyCard, warningView,
            loadingView, contentView, headerView, summaryView, listView, footerView, actionView,
            sectionOne, sectionTwo, sectionThree, sectionFour, sectionFive;
    public View detailsView;
    public TextView upgradeButton;
    public PhotoFilters listAdapter;
    /** The pending-dialog state the not-enough-space dialog clears (see updateState). */
    public final ActivitiesFragment controller = this;
    public boolean showTransferToPcBanner;
    public boolean updateCardVisible;
    public boolean appRestrictionsHandled;
    public boolean isUpdateScreenShown;
    /** The out-of-space card may be shown; the system notification is posted either way. */
    public boolean outOfSpaceCardEnabled = true;

    /**
     * Points the second names at the real cards. Several names share a card: failedCard is
     * backupFailureBanner, listView and sectionFour; verificationSuccessCard is warningBanner,
     * bannerView and confirmCard; noSpaceCard is both transfer names.
     */
    public final void bindListenerViews() {
        infoBanner = multipleSessionCard;
        logoutBanner = logoutCard;
        warningBanner = bannerView = verificationSuccessCard;
        transferToPcBanner = transferCard = noSpaceCard;
        backupFailureBanner = failedCard;
        connectionErrorBanner = connectionErrorCard;
        appRestrictionsBanner = disableAutoResetCard;
        backupPromptView = enableAutoBackupCard;
        updateCard = privateAccessUpdateCard;
        firmwareCheckCard = firmwareUpgradeCard;
        backupConfigCard = backupSettingsLaterCard;
        backupLearnMoreCard = upToDateCard;
        confirmCard = verificationSuccessCard;
        verifyCard = verificationPauseCard;
        cameraBackupCard = newContentCard;
        emptyCard = scanningCard;
        warningView = batteryLowCard;
        // While a scan runs only the scanning card shows; the status cards are hidden.
        loadingView = scanningCard;
        contentView = sectionOne = preparingCard;
        headerView = sectionTwo = inProgressCard;
        summaryView = sectionThree = backupCompleteCard;
        listView = sectionFour = failedCard;
        footerView = sectionFive = pauseCard;
        actionView = upToDateCard;
        detailsView = viewBackupStatus;
        upgradeButton = upgradeCtaTextView;
        // The adapter name points at the same activity-scoped view model.
        listAdapter = viewModel;
    }

    /** Hides a card the user dismissed. */
    public static void dismissCard(View card) {
        card.setVisibility(View.GONE);
    }

    /** Shows the details view when hidden and hides it when shown. */
    public static void toggleDetails(View details) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE.
        details.setVisibility(details.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Clears the pending not-enough-space dialog and the upgrade dialog flag. */
    public final void updateState(boolean showPending, boolean upgradeShown) {
        showPendingDialog = showPending;
        upgradeDialogShown = upgradeShown;
    }

    /**
     * Goes through onStartManualBackup, so the connection, permission and restore checks still
     * apply.
     */
    public final void startBackup(boolean manual) {
        onStartManualBackup();
    }

    /**
     * Both update methods pass through to showInProgressCard with the same arguments.
     */
    public final void updateBackupPauseState(BackupNotifier.Status2 progress, Actions.PauseReason pauseReason) {
        showInProgressCard(progress, pauseReason);
    }

    public final void showProgressForStatus(BackupNotifier.Status2 progress, Actions.PauseReason pauseReason) {
        showInProgressCard(progress, pauseReason);
    }

    /**
     * Shows or hides the pause/resume row of the status card.
     */
    public final void setPauseControlsVisible(boolean visible) {
        llResumePauseBackup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The label is refreshed after the enable change so it matches the current service state.
     */
    public final void setBackupControlsEnabled(boolean enabled) {
        tvStartStopBackup.setEnabled(enabled);
        updateStartStopButton();
    }

    /**
     * These refresh entry points all rerun setInitialValues, which returns at once when
     * key_initial_values_set is true.
     */
    public final void refreshActivities() {
        setInitialValues();
    }

    public final void refreshBackupState() {
        setInitialValues();
    }

    public final void refreshVerifyState() {
        setInitialValues();
    }

    public final void showActivities(boolean refresh) {
        setInitialValues();
    }

    /**
     * backupPromptView is the auto-backup suggestion card, so this shows it regardless of the
     * auto-backup setting.
     */
    public final void showBackupPrompt() {
        backupPromptView.setVisibility(View.VISIBLE);
    }

    /** Nothing new to back up: the up-to-date card stands in for the empty state. */
    public final void updateEmptyState() {
        showUpToDateCard();
    }

    /**
     * Reconnects through startConnection, which replaces the registered connection listener.
     */
    public final void reconnectCharger() {
        startConnection();
    }

    public final void startChargerDiscovery() {
        startActivity(new Intent(getActivity(), com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity.class));
    }

    /** The charger's reply to a firmware upgrade request: on success the upgrade starts. */
    public final void onUpgradeResult(boolean isSuccess, boolean confirm) {
        if (isSuccess) {
            startFirmwareUpgrade(confirm);
        }
    }

    /** After a media backup completes, the memory figures are read again. */
    public final class BackupCompletionTask extends AsyncTask<Void, Void, Void> {
        /**
         * No background work is done; the task only puts updateMemoryStatus in onPostExecute,
         * which runs on the main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            updateMemoryStatus();
        }
    }
}
