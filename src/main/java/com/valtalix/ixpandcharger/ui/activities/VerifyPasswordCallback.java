/*
 * Receives the charger's reply to a direct-link password check and passes it to the thread waiting
 * in ChargerPinUpdateActivity, through shared one-element arrays and a latch.
 */
package com.valtalix.ixpandcharger.ui.activities;

import java.util.concurrent.CountDownLatch;

import delegates.DirectLinkDelegate;
import logging.Logger;

public final class VerifyPasswordCallback implements DirectLinkDelegate {
    /**
     * The arrays are owned by the caller; element 0 is written here and read after the latch wait.
     */
    public final boolean[] isMatchFound;
    public final boolean[] isPasswordMatched;
    public final CountDownLatch latch;

    public VerifyPasswordCallback(boolean[] isMatchFound, boolean[] isPasswordMatched, CountDownLatch latch) {
        super();
        this.isMatchFound = isMatchFound;
        this.isPasswordMatched = isPasswordMatched;
        this.latch = latch;
    }

    @Override
    public void onVerifyDirectLinkPassword(boolean isMatched) {
        Logger.instance.debug("verifyDorrezaPasswordFromBLE : onVerifyDirectLinkPassword isPasswordMatched = " + isMatched);
        // Marks that a reply arrived and stores its result before counting down to wake the
        // waiting thread; the latch also makes these writes visible to that thread.
        isMatchFound[0] = true;
        isPasswordMatched[0] = isMatched;
        latch.countDown();
    }

    /**
     * The remaining callbacks only log and never touch the latch, so the caller keeps waiting
     * until its own timeout.
     */
    @Override
    public void onDirectLinkConfigNotReady() {
        Logger.instance.debug("verifyDorrezaPasswordFromBLE: onDirectLinkConfigNotReady");
    }

    @Override
    public void onSetDirectLinkRequestSent() {
        Logger.instance.debug("verifyDorrezaPasswordFromBLE: onSetDirectLinkRequestSent");
    }

    @Override
    public void onSetDirectLinkPasswordSuccess() {
        Logger.instance.debug("verifyDorrezaPasswordFromBLE: onSetDirectLinkPasswordSuccess");
    }

    @Override
    public void onSetDirectLinkPasswordFailed() {
        Logger.instance.debug("verifyDorrezaPasswordFromBLE: onSetDirectLinkPasswordFailed");
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.instance.debug("verifyDorrezaPasswordFromBLE: onError - " + errorMessage);

    }

}
