/*
 * Runs one deferred action, picked by an integer id, on an untyped target object, so a single
 * Runnable class can be handed to anything that takes a Runnable on behalf of many screens and
 * services. run() casts the stored target to the type its branch expects and then works on that
 * object's fields together with app-wide singletons such as App, App2, AppSettings and Logger. The
 * branches range from UI updates to stopping a Bluetooth LE scan, checking for a firmware update,
 * reading vault configuration and sending a forget-network request. The id and target are fixed at
 * construction, so each instance always runs the same branch.
 */
package app.dispatch;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.profileinstaller.ProfileInstaller;

import com.example.vaultjni.VaultJni;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;
import com.valtalix.ixpandcharger.ui.activities.AboutActivity;
import com.valtalix.ixpandcharger.ui.activities.AdvancedNetworkDetailsActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalStartMigrationActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenPasswordActivity;
import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;
import com.valtalix.ixpandcharger.ui.activities.VerifyPreviousBackedUpContentActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.SecurityModelCallback;
import com.valtalix.ixpandcharger.ui.fragments.ManualWifiConnectionFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import api.DeviceApiClient;
import app.backup2.MapperEntry;
import app.dorreza.DorrezaBleManager;
import app.callbacks3.ForgetSidelinkCallback;
import base.App2;
import storage.ConnectionState;
import storage.VaultSettings;
import expansion.ExpansionFiles;
import app.filesystem.VaultFileSystem;
import vault.core.Os3Holder;
import logging.Logger;
import network.NetworkEntry;
import rest.PathBuilder;
import app.prefs.AppSettings;
import callbacks.LoggingCallback;
import callbacks.OS3StorageLocation;
import app.charger.support.DeviceHelper;
import app.callbacks2.ShowMessageTask;
import ui.UpdateUiRunnable;
import kotlin.jvm.internal.Intrinsics;
import widgets.Toggleable;
import vault.VaultManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs one of several deferred actions on its target, selected by the task id.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Chooses the branch in run(); any id without its own case, such as 5 or a negative value,
     * goes to the default branch.
     */
    public final int taskId;
    /**
     * Receiver of the action; its runtime type must match the cast in the chosen branch, or run()
     * throws ClassCastException before doing any work.
     */
    public final Object target;

    public ActionRunnable(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.taskId) {

            default:
                // Catch-all branch: any id not listed below is treated as a PhotosFragment task,
                // so a wrong id paired with another target fails on this cast.
                PhotosFragment.runScheduledTask((PhotosFragment) this.target);
                return;

            case 0: {
                ((Toggleable) this.target).setEnabled(false);
                return;
            }

            case 1: {
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) this.target;
                // A start time of -1 marks the bar as not yet visible, so the visible duration is
                // measured from when the delayed show actually runs.
                // The guard keeps repeated calls from posting more than one delayed show. The bar
                // appears only if it is still wanted 500 ms later.
                progressBar.show();
                return;
            }

            case 2: {
                ProfileInstaller.writeProfile((Context) this.target);
                return;
            }

            case 3:
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                throw null;

            case 4:
                androidx.work.impl.background.systemalarm.c_2.c((androidx.work.impl.background.systemalarm.c_2) this.target);
                return;

            case 6: {
                BeaconScanningWorkManager beaconScanningWorkManager = (BeaconScanningWorkManager) this.target;
                int i = BeaconScanningWorkManager.beaconCodeBase;
                beaconScanningWorkManager.getClass();
                BluetoothAdapter bluetoothAdapter;
                BluetoothLeScanner bluetoothLeScanner;
                // The scan is stopped only when every condition holds: scan permission granted,
                // the scanning flag set, a non-null and enabled adapter, and a non-null scanner;
                // the assignments inside the condition capture the adapter and scanner for the
                // stopScan call.
                if (DeviceHelper.hasBluetoothScanPermission(App.instance.getApplicationContext()) && beaconScanningWorkManager.scanning
                        && (bluetoothAdapter = beaconScanningWorkManager.bluetoothAdapter) != null && bluetoothAdapter.isEnabled()
                        && (bluetoothLeScanner = beaconScanningWorkManager.leScanner) != null) {
                    bluetoothLeScanner.stopScan(beaconScanningWorkManager.scanCallback);
                    Logger.instance.info("startScan() called: Stopped scanning.", new Object[0]);
                } else {
                    Logger.instance.info("startScan() called: Stopped scanning NOT triggered.", new Object[0]);
                }
                // The scan fields are cleared whether or not stopScan ran, so the manager always
                // ends up in the not-scanning state and a later start builds fresh objects.
                beaconScanningWorkManager.scanCallback = null;
                beaconScanningWorkManager.leScanner = null;
                beaconScanningWorkManager.bluetoothAdapter = null;
                beaconScanningWorkManager.scanning = false;
                // Ends the message loop of the thread this runs on; this branch must run on a
                // thread that has a Looper, because myLooper() returns null otherwise.
                Looper.myLooper().quit();
                return;
            }

            case 7: {
                AboutActivity aboutActivity = (AboutActivity) this.target;
                int i2 = AboutActivity.UNSET_VALUE;
                aboutActivity.getClass();
                // With no storage connected the branch does nothing, leaving isUpdateAvailable and
                // the UI unchanged.
                if (App.isStorageConnected()) {
                    Logger.instance.info(" calling checkFirmwareUpdateAvailabeInCloud() : STATE = " + App.isStorageConnected(), new Object[0]);
                    Os3Holder os3Holder = App2.instance.getHolder();
                    boolean isAvailableInBundle = false;
                    // Two sources are checked exclusively: once expansion files are delivered,
                    // only the bundled update folder is checked; otherwise only the cloud, using
                    // the activity's controlJsonUrl.
                    if (ExpansionFiles.isDelivered()) {
                        // Unzipping has to finish before the bundle check below reads the
                        // extracted files.
                        if (AppSettings.needsUnzip()) {
                            ExpansionFiles.unzipExpansionFile();
                        }
                        // Builds the path of the "update" folder inside the app's internal files
                        // directory, where the bundled firmware is looked for.
                        String str3 = androidx.activity.o_2.k(new StringBuilder().append(App.instance.getApplicationContext().getFilesDir()), File.separator, "update");
                        OS3StorageLocation oS3StorageLocation = App.storageLocation;
                        os3Holder.getClass();
                        isAvailableInBundle = oS3StorageLocation.isFirmwareUpdateAvailableInBundle(true, false, true, str3);
                        if (isAvailableInBundle) {
                            // The firmware source is recorded only when an update is found, so a
                            // failed check keeps the previous value.
                            AppSettings.setFirmwareSource("FW_UPGRADE_SRC_BUNDLE");
                        }
                    } else {
                        OS3StorageLocation oS3StorageLocation2 = App.storageLocation;
                        os3Holder.getClass();
                        // Despite its name, isAvailableInBundle here holds the cloud result.
                        isAvailableInBundle = oS3StorageLocation2.isFirmwareUpdateAvailableInCloud(true, false, false, aboutActivity.controlJsonUrl);
                        if (isAvailableInBundle) {
                            AppSettings.setFirmwareSource("FW_UPGRADE_SRC_CLOUD");
                        }
                    }
                    Logger.instance.info(androidx.fragment.app.n_2.f("changeUpdateFirmwareUI(): IS_FIRMWARE_UPGRADE_AVAILABLE : ", isAvailableInBundle));
                    aboutActivity.isUpdateAvailable = isAvailableInBundle;
                    // The check may run off the main thread, so the visible change is posted to
                    // the UI thread while the flag is set directly.
                    aboutActivity.runOnUiThread(new UpdateUiRunnable(aboutActivity, isAvailableInBundle, 1));
                    return;
                }
                return;
            }

            case 8: {
                AdvancedNetworkDetailsActivity advancedNetworkDetailsActivity = (AdvancedNetworkDetailsActivity) this.target;
                advancedNetworkDetailsActivity.binding.progressBar.setVisibility(View.GONE);
                // The hh pattern gives a 12-hour clock with an AM/PM marker, for example 2:05 PM
                // formats as "02:05 PM".
                advancedNetworkDetailsActivity.binding.lastUpdatedText.setText(new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(new Date()));
                // Only the first network entry is shown, and only when the full chain
                // networkInfo.data.entries is non-null and non-empty; otherwise the name and
                // frequency fields keep their old text.
                if (advancedNetworkDetailsActivity.networkInfo != null && advancedNetworkDetailsActivity.networkInfo.data != null && advancedNetworkDetailsActivity.networkInfo.data.entries != null && advancedNetworkDetailsActivity.networkInfo.data.entries.size() > 0) {
                    NetworkEntry entry = advancedNetworkDetailsActivity.networkInfo.data.entries.get(0);
                    advancedNetworkDetailsActivity.binding.channelText.setText(null);
                    advancedNetworkDetailsActivity.binding.networkNameText.setText(entry.name);
                    advancedNetworkDetailsActivity.binding.frequencyText.setText(advancedNetworkDetailsActivity.getString(R.string.network_frequency, entry.frequency));
                }
                if (advancedNetworkDetailsActivity.lastTestResult != null && advancedNetworkDetailsActivity.lastTestResult.data != null && !TextUtils.isEmpty(advancedNetworkDetailsActivity.lastTestResult.data.score)) {
                    // The score is parsed as a decimal integer; a non-numeric string throws
                    // NumberFormatException, which this branch does not catch.
                    int i3 = Integer.parseInt(advancedNetworkDetailsActivity.lastTestResult.data.score);
                    // Thresholds, traced: 75 gives "Great", 40 fails both tests and gives "Good",
                    // 30 or 12 give "Poor"; so Good covers 31 to 49.
                    if (i3 >= 50) {
                        advancedNetworkDetailsActivity.binding.strengthText.setText("Great");
                        return;
                    } else if (i3 <= 30 || i3 >= 50) {
                        advancedNetworkDetailsActivity.binding.strengthText.setText("Poor");
                        return;
                    } else {
                        advancedNetworkDetailsActivity.binding.strengthText.setText("Good");
                        return;
                    }
                }
                return;
            }

            case 9: {
                LocalStartMigrationActivity localStartMigrationActivity = (LocalStartMigrationActivity) this.target;
                int i4 = LocalStartMigrationActivity.DEFAULT_VALUE;
                localStartMigrationActivity.getClass();
                try {
                    MapperEntry settingsEntry = AppSettings.getSettingsEntry();
                    String str4 = settingsEntry == null ? null : settingsEntry.getFolder();
                    VaultManager vaultManager = App2.instance.getVaultManager();
                    // The vault is queried only when a vault manager exists, the settings entry
                    // yields a non-empty folder and a storage location is set; otherwise the flags
                    // are left untouched.
                    if (vaultManager != null && !TextUtils.isEmpty(str4)) {
                        OS3StorageLocation oS3StorageLocation3 = App.storageLocation;
                        if (oS3StorageLocation3 != null) {
                            VaultJni vaultJni = new VaultJni();
                            // A new native vault interface is created and bound to a file system
                            // over the current storage session on each run.
                            VaultFileSystem vaultFileSystem = new VaultFileSystem(VaultSettings.session(oS3StorageLocation3));
                            vaultJni.initialize(vaultFileSystem);
                            Logger.instance.debug("Vault interface created", new Object[0]);
                            // The folder's isLocalVault setting is stored as the migrated flag;
                            // apply() writes the preferences asynchronously.
                            boolean localVault = vaultJni.cgetConfiguration(str4, "isLocalVault");
                            SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
                            edit.putBoolean("KEY_IS_VAULT_MIGRATED", localVault);
                            edit.apply();
                            Logger.instance.debug("Vault config isLocalVault %s", new Object[]{Boolean.valueOf(localVault)});
                            // Both the in-memory field and the stored preference are set, so the
                            // access is seen by this activity now and after a restart.
                            localStartMigrationActivity.migrationInfoAccessed = true;
                            SharedPreferences.Editor edit2 = AppSettings.getPrefs().edit();
                            edit2.putBoolean("KEY_IS_MIGRATION_INFO_ACCESSED", true);
                            edit2.apply();
                        }
                    }
                    // The UI is updated only for a local session; any exception above skips this
                    // step and is only logged.
                    if (localStartMigrationActivity.hasLocalSession) {
                        localStartMigrationActivity.postToUi();
                        return;
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                    Logger.instance.error("Fetch flag fail %s", e2.getMessage());
                }
                return;
            }

            case 10: {
                LocalTokenPasswordActivity.VaultCallback vaultCallback = (LocalTokenPasswordActivity.VaultCallback) this.target;
                vaultCallback.getClass();
                // Clears the restore flag before the vault is opened.
                AppSettings.setRestoreFlag(false);
                MapperEntry settingsEntry2 = AppSettings.getSettingsEntry();
                String str5 = settingsEntry2 != null ? settingsEntry2.getFolder() : null;
                LocalTokenPasswordActivity localTokenPasswordActivity = vaultCallback.activity;
                // For a restore login the vault is opened under the saved email instead of the
                // settings folder.
                if (localTokenPasswordActivity.isRestoreLogin) {
                    str5 = AppSettings.getEmail();
                }
                // Opens the vault at the current storage location with the text typed into the
                // password field.
                localTokenPasswordActivity.vaultHandle.openVault(App.storageLocation, str5, String.valueOf(localTokenPasswordActivity.binding.passwordField.getText()));
                return;
            }

            case 11: {
                OtherNetworkActivity.runScheduledTask((OtherNetworkActivity) this.target);
                return;
            }

            case 12: {
                VerifyPreviousBackedUpContentActivity verifyPreviousBackedUpContentActivity = (VerifyPreviousBackedUpContentActivity) this.target;
                int i5 = VerifyPreviousBackedUpContentActivity.DEFAULT_VALUE;
                verifyPreviousBackedUpContentActivity.getClass();
                // Onboarding is marked done and indexingDone is published as true before the
                // activity finishes, so observers see completion first.
                AppSettings.setOnboardingDone(true);
                VerifyPreviousBackedUpContentService.indexingDone.setValue(Boolean.TRUE);
                verifyPreviousBackedUpContentActivity.finish();
                return;
            }

            case 13: {
                ChooseNetworkFragment chooseNetworkFragment = (ChooseNetworkFragment) this.target;
                int navIconId = ChooseNetworkFragment.DEFAULT_VALUE;
                chooseNetworkFragment.getClass();
                OS3StorageLocation oS3StorageLocation4 = App.storageLocation;
                String selectedNetworkName = chooseNetworkFragment.selectedNetwork.ssid;
                ForgetSidelinkCallback sideLinkCallback = new ForgetSidelinkCallback(chooseNetworkFragment);
                oS3StorageLocation4.getClass();
                Logger.instance.warning("forgetNetwork()", new Object[0]);
                ConnectionState state = oS3StorageLocation4.state;
                // The forget request is sent when the state is null, has an empty name, or is
                // "CONNECTED"; any other state reports STORAGE_LOCATION_NOT_CONNECTED to the
                // callback without a network call.
                if (state == null || state.name().length() <= 0 || state.name().equals("CONNECTED")) {
                    LoggingCallback connectCallback = new LoggingCallback(sideLinkCallback);
                    DeviceApiClient client = oS3StorageLocation4.serviceProvider.getClient();
                    String fullUrl = oS3StorageLocation4.getBaseUrl();
                    client.getClass();
                    // The endpoint path is built from the storage location's base URL plus
                    // "wifi_client_access_points", and the selected SSID is sent with JSON format
                    // requested.
                    String suffix = PathBuilder.buildPath(fullUrl, "wifi_client_access_points");
                    client.execute(client.api.forgetNetwork(suffix, selectedNetworkName, false, "json"), connectCallback);
                    return;
                }
                sideLinkCallback.onFailure(new Exception("STORAGE_LOCATION_NOT_CONNECTED"));
                return;
            }

            case 14: {
                DirectLinkPasswordFragment directLinkPasswordFragment = (DirectLinkPasswordFragment) this.target;
                DirectLinkPasswordFragment.DirectLinkCompanion directLinkCompanion = DirectLinkPasswordFragment.companion;
                directLinkPasswordFragment.getClass();
                // Reads the security type over BLE; the result goes to a SecurityModelCallback
                // that wraps this fragment.
                DorrezaBleManager.getInstance().readDorrezaSecurityType(new SecurityModelCallback(directLinkPasswordFragment));
                return;
            }

            case 15: {
                ManualWifiConnectionFragment manualWifiConnectionFragment = (ManualWifiConnectionFragment) this.target;
                int i6 = manualWifiConnectionFragment.attemptCount;
                // Retry counter: with maxAttempts 3, runs at counts 0, 1 and 2 increment and
                // retry, and the run at count 3 takes the failure path.
                if (i6 < manualWifiConnectionFragment.maxAttempts) {
                    manualWifiConnectionFragment.attemptCount = i6 + 1;
                    manualWifiConnectionFragment.attemptConnection();
                    return;
                }
                Activity requireActivity = manualWifiConnectionFragment.getActivity();
                if (requireActivity != null && !requireActivity.isFinishing()) {
                    // The message is shown only while the activity exists and is not finishing,
                    // and it is posted to the UI thread.
                    requireActivity.runOnUiThread(new ShowMessageTask(requireActivity, R.string.str_wifi_connect_manually, 1));
                }
                // The onboarding failure is reported only if Wi-Fi switching never completed,
                // tagged "SL" in sidelink mode and "DL" otherwise.
                if (!AppSettings.isWifiSwitchingDone()) {
                    String mode = AppSettings.isSidelinkMode() ? "SL" : "DL";
                    AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.toEventName(AnalyticsEvents.ErrorCode.PHONE_WIFI_CONNECTION_ERROR), AnalyticsEvents.AnalyticsEvent.ONBOARDING_ERRORS, "WifiSwitchingFailed - ".concat(mode));
                }
                // The connecting view is hidden before the failure view is shown, so only one of
                // the two is visible.
                manualWifiConnectionFragment.binding.connectingView.setVisibility(View.GONE);
                manualWifiConnectionFragment.binding.failureView.setVisibility(View.VISIBLE);
                manualWifiConnectionFragment.showConnectionFailed();
                return;
            }
        }
    }
}
