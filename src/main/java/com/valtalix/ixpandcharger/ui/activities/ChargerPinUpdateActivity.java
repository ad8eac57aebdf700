/*
 * Lets the user re-enter the charger PIN, checks it with the charger, and on success stores it and
 * restarts at HomeActivity. verifyPasswordAndJoin reads the inputs, then a worker thread sends
 * them through DorrezaBleManager and blocks on a latch that VerifyPasswordCallback releases. The
 * worker then shows an error or reconnects.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.n_2;

import app.callbacks2.ActionClickListener;
import app.callbacks2.PinTextWatcher;
import app.callbacks2.ShowMessageTask;
import app.charger.support.DeviceHelper;
import app.dorreza.DorrezaBleManager;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import app.ui.binding.WifiPasswordBindingBase;
import callbacks.OS3StorageLocation;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import handlers.ViewClickListener;
import base.BaseActivity;
import logging.Logger;
import androidx.databinding.DataBindingUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChargerPinUpdateActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public WifiPasswordBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charger_pin_update);
        binding.actionButton.setOnClickListener(new ViewClickListener(2, this));

        // PinTextWatcher reacts to edits of the PIN field; action and icon clicks go to listeners
        // built with codes 2 and 1.
        binding.passwordEdit.addTextChangedListener(new PinTextWatcher(this));

        binding.iconView.setOnClickListener(new ActionClickListener(1, this));
    }

    public void verifyPasswordAndJoin() {
        Logger.instance.debug("verifyDorrezaPasswordFromBLE");

        if (!isFinishing()) {
            runOnUiThread(new ShowMessageTask(this, R.string.joining_network, DEFAULT_CODE));
        }

        String ssid = AppSettings.getSsid();
        // The SSID and password are read here, before the thread starts, and captured by the
        // runnable.
        String password = binding.passwordEdit.getText().toString();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One-element arrays serve as holders the callback writes into from another
                // thread; the latch signals once they are set.
                boolean[] isMatchFound = new boolean[1];
                boolean[] isPasswordMatched = new boolean[1];
                CountDownLatch latch = new CountDownLatch(1);

                // The entered password is passed as both of the two password arguments.
                DorrezaBleManager.getInstance().sendDirectLinkConfig(ssid, password, password,
                        new VerifyPasswordCallback(isMatchFound, isPasswordMatched, latch));

                try {
                    // Waits at most 60 seconds. A timeout returns without throwing and leaves
                    // isMatchFound false, which leads to the generic error. Only
                    // onVerifyDirectLinkPassword counts down, so the other callbacks, including
                    // onError, also end in that timeout.
                    latch.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Logger.instance.error("verifyDorrezaPasswordFromBLE InterruptedException " + e.getMessage());
                    e.printStackTrace();
                }
                // No reply shows the something-went-wrong error, a mismatch shows the wrong-PIN
                // error, and a match saves the PIN and reconnects.
                if (!isMatchFound[0]) {
                    if (!isFinishing()) {
                        hideProgressDialog(ChargerPinUpdateActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.passwordLayout.setError(getString(R.string.something_went_wrong));
                            }
                        });
                    }

                } else if (!isPasswordMatched[0]) {
                    if (!isFinishing()) {
                        hideProgressDialog(ChargerPinUpdateActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.passwordLayout.setError(getString(R.string.str_wrong_pin));
                            }
                        });
                    }
                } else {
                    // The PIN is saved even if the activity is finishing; only the reconnect
                    // requires the activity to be alive.
                    AppSettings.setPassword(password);
                    if (!isFinishing()) {
                        /*! When verified successfully, retry the connection !*/
                        retryOS3ConnectionAfterPinUpdate();
                    }
                }
            }
        });
        thread.start();
    }

    private void retryOS3ConnectionAfterPinUpdate() {
        Logger.instance.debug("retryOS3ConnectionAfterPinUpdate ");
        if (!isFinishing()) {
            runOnUiThread(new ShowMessageTask(this, R.string.searching_charger_on_network, 0));
        }
        // Publishes the current connection's storage location through the static
        // App.storageLocation before Home starts.
        OS3StorageLocation storageLocation = DeviceConnectionManager.getInstance().getCurrentConnection().storageLocation;
        Logger.instance.debug("goToHomeActivity");
        App.storageLocation = storageLocation;
        if (!isFinishing()) {
            Intent intent = new Intent(this, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK removes the existing activities, so HomeActivity becomes
            // the root of a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            DeviceHelper.launchActivity(this, intent);
        }
    }

    /**
     * Posts an n_2 runnable, built with code 10 and this activity, to the UI thread unless the
     * activity is finishing; it can be called from the worker thread.
     */
    public static void hideProgressDialog(ChargerPinUpdateActivity chargerPinUpdateActivity) {
        if (!chargerPinUpdateActivity.isFinishing()) {
            chargerPinUpdateActivity.runOnUiThread(new n_2(10, chargerPinUpdateActivity));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
