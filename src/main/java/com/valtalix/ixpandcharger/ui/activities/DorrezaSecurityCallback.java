package com.valtalix.ixpandcharger.ui.activities;

import delegates.DarkwingCallback;
import app.callbacks.DorrezaSecurityModel;
import logging.Logger;

/**
 * Receives the security type read over BLE and reports success through the shared flag array.
 */
public final class DorrezaSecurityCallback implements DarkwingCallback {
    public final boolean[] result;

    public DorrezaSecurityCallback(boolean[] zArr) {
        this.result = zArr;
    }

    @Override
    public final void onGetDorrezaSecurityModel(DorrezaSecurityModel dorrezaSecurityModel, String str) {
        Logger.tree.debug("verifyBondingAndDorrezaPasswordFromBLE, getDorrezaSecurityType : onGetDorrezaSecurityModel : WifiSecurityModel = " + dorrezaSecurityModel.name() + " dorrezaSSID = " + str, new Object[0]);
        // The model or name is not checked; any reply sets the flag true.
        this.result[0] = true;
    }

    @Override
    public final void onError(String str, int i) {
        Logger.tree.debug("verifyBondingAndDorrezaPasswordFromBLE, getDorrezaSecurityMode : onError errorCode = " + i, new Object[0]);
    }
}
