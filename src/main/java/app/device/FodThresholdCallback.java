/*
 * Receives the charger's FOD threshold replies and reports back through a latch that a waiting
 * caller holds. An error sets errorFlags[0] before releasing the latch, and ALREADY_SET and
 * unexpected states release it directly. NOT_SET or WIFI_SOC_OFF hand the latch on to a
 * ThresholdSetTask thread instead of releasing it here.
 */
package app.device;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.cloudconfig.ConfigListener;
import base.App2;
import delegates.FodThresholdDelegate;
import logging.Logger;
import app.prefs.AppSettings;
import app.versions.VersionUtils;

import java.util.concurrent.CountDownLatch;

public final class FodThresholdCallback implements FodThresholdDelegate, ConfigListener {
    public final DeviceConnectionManager controller;
    public final CountDownLatch latch;
    /**
     * One-element array from the caller, read after the latch opens to tell an error from a reply.
     */
    public final boolean[] errorFlags;
    /**
     * Passed on as ThresholdSetTask's mode; a value of 3 also skips the firmware lookup on an
     * unexpected reply.
     */
    public final int retryCount;
    /** For a cloud config FOD check: set to true when the phone model is listed. */
    public boolean[] successFlag;

    public FodThresholdCallback(
            DeviceConnectionManager controller,
            CountDownLatch latch,
            int retryCount,
            boolean[] errorFlags
    ) {
        this.controller = controller;
        this.latch = latch;
        this.retryCount = retryCount;
        this.errorFlags = errorFlags;
    }

    /** For a cloud config FOD check; retryCount carries the charger device type there. */
    public FodThresholdCallback(boolean[] successFlag, CountDownLatch latch, int deviceType) {
        // Here there is no controller, and the error flag array belongs to this callback alone.
        this(null, latch, deviceType, new boolean[1]);
        this.successFlag = successFlag;
    }

    @Override
    public void onError(String message, int errorCode) {
        String msg = "verifyFODThresholdStateSynchronously : onError, message " + message + ", errorCode - " + errorCode;
        Logger.TREE.debug(msg);
        // Set before countDown, so a thread released from await sees the flag.
        errorFlags[0] = true;
        latch.countDown();
    }

    @Override
    public void onSetFODThresholdStateSent() {
        Logger.TREE.debug("verifyFODThresholdStateSynchronously : onSetFODThresholdStateSent");
    }

    @Override
    public void onGetFODThresholdState(Actions.FodThresholdState fodThresholdCurrentState) {

        String msg = "verifyFODThresholdStateSynchronously : onGetFODThresholdState, fodThresholdCurrentState - " + fodThresholdCurrentState;
        Logger.Tree logger = Logger.TREE;
        logger.debug(msg);

        int retryAttempt = retryCount;

        if (fodThresholdCurrentState == Actions.FodThresholdState.NOT_SET || fodThresholdCurrentState == Actions.FodThresholdState.WIFI_SOC_OFF) {
            // Not Set is recorded under the same key that ALREADY_SET writes. Returning skips
            // countDown because the latch now belongs to ThresholdSetTask.
            androidx.activity.j_2.i("KEY_FOD_THRESHOLD_LAST_KNOWN_STATE", "Not Set");
            DeviceConnectionManager controller = this.controller;
            logger.debug("verifyFODThresholdNeedToSetForCurrentModel");
            new Thread(new ThresholdSetTask(controller, retryAttempt, latch)).start();
            return;

        }
        if (fodThresholdCurrentState == Actions.FodThresholdState.ALREADY_SET) {
            logger.debug("verifyFODThresholdStateSynchronously : FOD threshold is alraedy set");

            SharedPreferences.Editor editor = AppSettings.getPrefs().edit();
            editor.putString("KEY_FOD_THRESHOLD_LAST_KNOWN_STATE", "Set");
            editor.apply();
        } else {
            logger.debug("verifyFODThresholdStateSynchronously : Invalid Response");
            if (retryAttempt != 3) {
                String currentFwVersion = App2.services.getFileReader().getFirmwareVersion();
                logger.debug("verifyFODThresholdStateSynchronously:  currentFwVersion = " + currentFwVersion);

                if (!TextUtils.isEmpty(currentFwVersion) && currentFwVersion.contains(".")) {
                    logger.debug("verifyFODThresholdStateSynchronously:  deviceFirmwareVersion = " + VersionUtils.normalizeVersion(currentFwVersion));
                }
            }
        }

        // Reached for ALREADY_SET and for any other state.
        latch.countDown();
    }
}
