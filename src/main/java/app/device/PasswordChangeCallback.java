/*
 * Receives the result of the admin password change that setDWHTTPNewPassword enqueues and reports
 * it back through a shared Boolean array and latch.
 */
package app.device;

import android.content.SharedPreferences;

import app.backup.BackupPreferences;
import ble.api.BleOperations;
import base.App2;
import logging.Logger;
import id.UsersResponse;
import callbacks.OS3StorageLocation;

import java.util.concurrent.CountDownLatch;

public final class PasswordChangeCallback implements BleOperations.Callback {
    public final OS3StorageLocation storageLocation;
    public final Boolean[] results;
    public final String password;
    public final CountDownLatch latch;


    public PasswordChangeCallback(OS3StorageLocation os3StorageLocation, Boolean[] b, String password, CountDownLatch latch) {
        this.storageLocation = os3StorageLocation;
        this.results = b;
        this.password = password;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(Object response) {
        // The response must be a UsersResponse; any other type throws before anything is stored.
        Logger.log.info("setDWHTTPNewPassword : complete : %s", ((UsersResponse) response).toString());
        Logger.log.info("setDWHTTPNewPassword: complete - os3StorageLocation " + storageLocation);
        // new password is stored locally only after change password is successful
        results[0] = true;
        // With results[0] set, setDWHTTPNewPassword reconnects. commit writes the flag before the
        // latch is released, so that reconnect logs in with this password.
        BackupPreferences fileReader = App2.component.getFileReader();
        fileReader.dwHttpPassword = password;
        fileReader.putString("dWHTTPPassword", password);
        fileReader.isDwHttpPasswordChanged = true;
        SharedPreferences.Editor editor = fileReader.getPreferences().edit();
        editor.putBoolean("isDWHTTPPasswordChanged", true);
        editor.commit();
        latch.countDown();
    }

    @Override
    public final void onFailure(Throwable t) {
        // Leaves results[0] false, as the caller set it, and only releases the latch, so the old
        // password stays in use.
        Logger.log.info("setDWHTTPNewPassword : onError : %s", new Object[]{t.getMessage()});
        latch.countDown();
    }
}
