/*
 * Checks the charger link by reading its security type over BLE and waiting on a latch for the
 * reply. A reply sets the shared flag, and the activity then goes on to verify the password and
 * join. On an error reply, a timeout or an interruption, the flag stays false, and the progress
 * dialog is replaced by an error on the password field.
 */
package com.valtalix.ixpandcharger.ui.activities;

import app.dorreza.DorrezaBleManager;
import logging.Logger;

import com.valtalix.ixpandcharger.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BondingVerifyTask implements Runnable {
    public final ChargerPinUpdateActivity activity;

    public BondingVerifyTask(ChargerPinUpdateActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        // A one-element array lets the callback write the result that this method reads after the
        // await.
        boolean[] passwordMatch = {false};
        CountDownLatch verifyBondingLatch = new CountDownLatch(1);
        DorrezaBleManager.getInstance().readDorrezaSecurityType(new DorrezaSecurityCallback(passwordMatch, verifyBondingLatch));
        try {
            // The callback counts the latch down on its reply; with no reply the await ends after
            // 60 seconds unless interrupted. The result is read only afterwards.
            verifyBondingLatch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.tree.info("verifyBondingAndDorrezaPasswordFromBLE InterruptedException " + e.getMessage(), new Object[0]);
            e.printStackTrace();
        }

        // The await's return value is not used; a timeout just leaves the flag false.
        if (passwordMatch[0]) {
            int i = ChargerPinUpdateActivity.DEFAULT_CODE;
            this.activity.verifyPasswordAndJoin();
        } else if (!this.activity.isFinishing()) {
            ChargerPinUpdateActivity.hideProgressDialog(this.activity);
            // The field error is set on the UI thread, since run works off it while blocked on the
            // latch.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    BondingVerifyTask.this.activity.binding.passwordEdit.setError(BondingVerifyTask.this.activity.getString(R.string.something_went_wrong));
                }
            });
        }
    }
}
