/*
 * Checks, once storage is connected, whether a firmware upgrade took effect. It compares the
 * version number saved before the update with the number parsed from the device's current version
 * string. A changed number reports success to analytics, resets both firmware retry counters to
 * zero and posts FIRMWARE_REBOOT_COMPLETED to the upgrade events. Nothing runs while storage is
 * disconnected or an upgrade is still in progress.
 */
package app.callbacks3;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import logging.Logger;
import app.prefs.AppSettings;
import versions.FirmwareVersionParser;

public final class FirmwareUpgradeVerifier implements Runnable {
    @Override
    public final void run() {
        Logger.tree.log("verifyFirmwareUpgadeIsSuccessful: OS3StorageLocation, STATE = " + App.isStorageConnected(), new Object[0]);
        if (App.isStorageConnected() && !FirmwareUpgradeService.upgradeInProgress) {
            // -1 is the default when no pre-update version was saved; in that case the comparison
            // is skipped entirely.
            int fWVersionBeforeUpdate = AppSettings.getPrefs().getInt("KEY_FIRMWARE_VERSION_BEFORE_UPDATE", -1);
            Logger.tree.log("verifyFirmwareUpgadeIsSuccessful : fWVersionBeforeUpdate = " + fWVersionBeforeUpdate);
            if (fWVersionBeforeUpdate != -1) {
                String newFWVersion = App.storageLocation.getCurrentFirmwareVersion2();
                Logger.tree.log("verifyFirmwareUpgadeIsSuccessful : newFWVersion = " + newFWVersion);
                // The version string must be non-empty and contain a dot before it is parsed;
                // otherwise no result is reported.
                if (!TextUtils.isEmpty(newFWVersion) && newFWVersion.contains(".")) {
                    int deviceNewFirmwareVersion = FirmwareVersionParser.parseFirmwareVersion(newFWVersion);
                    Logger.tree.log("verifyFirmwareUpgadeIsSuccessful: fWVersionBeforeUpdate = " + fWVersionBeforeUpdate + " , deviceNewFirmwareVersion = " + deviceNewFirmwareVersion);
                    // Only a change counts. If 5 was saved and the current string parses to 6, the
                    // upgrade is reported complete. 5 against 5 reports nothing and leaves the
                    // retry counters untouched.
                    if (deviceNewFirmwareVersion != fWVersionBeforeUpdate) {
                        AnalyticsReporter.reportSuccess(AnalyticsEvents.AnalyticsCategory.FIRMWARE_UPGRADE,
                                AnalyticsEvents.AnalyticsEvent.FIRMWARE_UPDATE_COMPLETED,
                                "Firmware reboot success after re-connection : new firmwareVersion = " + newFWVersion);
                        // The session counter and the overall counter are written through separate
                        // editors, and each apply commits its own key.
                        SharedPreferences.Editor editor = AppSettings.getPrefs().edit();
                        editor.putInt("KEY_FIRMWARE_RETRY_COUNT_FOR_CURRENT_SESSION", 0);
                        editor.apply();
                        SharedPreferences.Editor editor2 = AppSettings.getPrefs().edit();
                        editor2.putInt("KEY_FIRMWARE_RETRY_COUNT", 0);
                        editor2.apply();
                        Logger.tree.log("verifyFirmwareUpgadeIsSuccessful : Firmware update successful");
                        FirmwareUpgradeService.upgradeEvents.postValue("FIRMWARE_REBOOT_COMPLETED");
                    }
                }
            }
            androidx.activity.h_2.l("KEY_FIRMWARE_UPGRADE_VERIFICATION_PENDING", false);
        }
    }
}
