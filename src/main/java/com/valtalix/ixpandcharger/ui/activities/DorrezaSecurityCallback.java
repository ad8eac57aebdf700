/*
 * Receives the single reply to a BLE security-type read and reports it to the thread waiting in
 * BondingVerifyTask.
 */
package com.valtalix.ixpandcharger.ui.activities;

import delegates.DarkwingCallback;
import app.callbacks.DorrezaSecurityModel;
import logging.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the security type read over BLE, reports success through the shared flag array and
 * releases the waiting latch on any reply.
 */
public final class DorrezaSecurityCallback implements DarkwingCallback {
    /**
     * Shared with the caller, which reads only element 0 once the latch is released.
     */
    public final boolean[] result;
    public final CountDownLatch latch;

    public DorrezaSecurityCallback(boolean[] zArr, CountDownLatch latch) {
        this.result = zArr;
        this.latch = latch;
    }

    @Override
    public final void onGetDorrezaSecurityModel(DorrezaSecurityModel dorrezaSecurityModel, String str) {
        Logger.tree.debug("verifyBondingAndDorrezaPasswordFromBLE, getDorrezaSecurityType : onGetDorrezaSecurityModel : WifiSecurityModel = " + dorrezaSecurityModel.name() + " dorrezaSSID = " + str, new Object[0]);
        // The flag is written before countDown, so the thread returning from await sees true.
        this.result[0] = true;
        this.latch.countDown();
    }

    @Override
    public final void onError(String str, int i) {
        Logger.tree.debug("verifyBondingAndDorrezaPasswordFromBLE, getDorrezaSecurityMode : onError errorCode = " + i, new Object[0]);
        // An error releases the waiter but leaves the flag false, which the caller treats as a
        // failed check.
        this.latch.countDown();
    }
}
