/*
 * Last step of the sign-in chain for restoring a backup: it receives a secret from the auth
 * service and, on success, passes it on under a key, starts background work on any open vault,
 * points the vault path at the chosen folder, starts the backup service with the restore action,
 * and returns to the home screen. On an HTTP error it decodes the error body and shows its
 * message; on a network failure it calls showProgress and shows the exception text.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.auth.ErrorResponse;
import app.auth.SecretPayload;
import app.cloudconfig.CloudConfigApiClient;
import app.device.Actions;
import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.UnlockBackupActivity;
import app.prefs.AppSettings;
import vault.VaultManager;
import base.App2;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;

public final class RestoreTokenCallback implements retrofit2.Callback<SecretPayload> {
    public final UnlockBackupActivity activity;

    public RestoreTokenCallback(UnlockBackupActivity unlockBackupActivity) {
        this.activity = unlockBackupActivity;
    }

    /**
     * A network or conversion failure only logs, calls showProgress and shows the throwable's
     * message.
     */
    @Override
    public final void onFailure(retrofit2.Call<SecretPayload> apiCall, Throwable th) {
        timber.log.Timber.Forest.d("getSecureAccessToken : failed", new Object[0]);
        UnlockBackupActivity.showProgress(this.activity);
        Toast.makeText(this.activity, th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(retrofit2.Call<SecretPayload> apiCall, retrofit2.Response<SecretPayload> apiResponse) {
        // Success is read from the raw HTTP response, meaning a 2xx status code.
        if (apiResponse.raw().isSuccessful()) {
            timber.log.Timber.Forest.d("getSecureAccessToken : success", new Object[0]);
            androidx.activity.j_2.i("key_wd_user_restore_access_token", apiResponse.body().getSecret());
            UnlockBackupActivity unlockBackupActivity = this.activity;
            String folderPath = unlockBackupActivity.selectedFolderPath;
            VaultManager vaultManager = App2.components.getVaultManager();
            String vaultPath = AppSettings.getVaultPath();
            // The thread starts only with a vault manager, a stored vault path, an open vault and
            // connected storage; it gets the path stored before the overwrite below.
            if (!(vaultManager == null || TextUtils.isEmpty(vaultPath) || !vaultManager.isVaultOpen() || !App.isStorageConnected())) {
                new Thread(new g.v_2(vaultManager, 9, vaultPath)).start();
            }
            // The File constructor resolves the child's leading separator, so folder "/Backup"
            // gives "/Backup/" followed by the vault directory name.
            String absolutePath = new File(folderPath, "/Acme PrivateAccess Vault").getAbsolutePath();
            AppSettings.setVaultPath(absolutePath);
            Intent intent = new Intent(unlockBackupActivity, BackupService.class);
            intent.setAction(Actions.ACTION_RESTORE);
            // The extra carries the path with a trailing separator, unlike the saved vault path.
            intent.putExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION", absolutePath + File.separator);
            // From API 26 a service started from the background must be a foreground service, so
            // the helper is used there; older versions use startService.
            if (Build.VERSION.SDK_INT >= 26) {
                DeviceHelper.startForegroundServiceSafely(unlockBackupActivity, intent);
            } else {
                unlockBackupActivity.startService(intent);
            }
            // RESULT_OK is set before finishing so the caller sees success; NEW_TASK with
            // CLEAR_TOP clears screens above an existing home instance.
            unlockBackupActivity.setResult(Activity.RESULT_OK, null);
            Intent intent2 = new Intent(unlockBackupActivity, HomeActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            unlockBackupActivity.startActivity(intent2);
            unlockBackupActivity.finish();
            return;
        }
        Object[] objArr = new Object[0];
        timber.log.Timber.Forest instance = timber.log.Timber.Forest;
        instance.d("getSecureAccessToken : failed", objArr);
        // The error body is decoded into ErrorResponse with the auth client's converter; if
        // decoding throws IOException, only the stack trace is printed and no toast appears.
        retrofit2.Converter converter = CloudConfigApiClient.getAuthRetrofit().responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        try {
            ErrorResponse errorResponse = (ErrorResponse) converter.convert(apiResponse.errorBody());
            instance.e(errorResponse.getError());
            // The toast uses the application context rather than the activity.
            Toast.makeText(App.instance.getApplicationContext(), errorResponse.getError(), Toast.LENGTH_LONG).show();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
