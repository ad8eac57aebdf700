/*
 * Activity that factory-resets a connected charger and wipes the app's local state. A reset tap
 * shows a progress pane. If the current storage location is connected, it sends a factory restore
 * request whose reply goes to a ResetDeviceCallback; otherwise it restores the form and shows a
 * not-connected dialog. After storage permission is granted, deleteAppData clears the app's data
 * directory. ResetDataTask then clears caches, storage and the database for that location,
 * relaunches the app and ends the process.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.ui.binding.ResetBaseBinding;

import app.callbacks2.DismissDialogListener;
import app.callbacks2.ResetDeviceCallback;

import app.prefs.AppSettings;

import app.backup.BackupPreferences;

import app.thumbnail.ThumbnailManager;

import callbacks.OS3StorageLocation;

import storage.ConnectionState;

import rest.PathBuilder;

import api.ApiManager;

import base.App2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResetDeviceActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener
{
    public static final int NONE_CODE = 0;
    /**
     * Set on a reset tap and cleared only by resetUi; while it is true, onBackPressed does
     * nothing.
     */
    public boolean resetInProgress = false;
    public ResetBaseBinding binding;
    /**
     * The most recent task, kept so that a new start can cancel the one before it.
     */
    public ResetDataTask resetTask;
    public final String logTag = ResetDeviceActivity.class.getCanonicalName();

    /**
     * Empties three preference files: the app settings, the "DeviceUser" file and the file behind
     * BackupPreferences. commit writes synchronously, so each file is on disk before the method
     * returns; a null settings or user store is skipped.
     */
    public static void clearAllPreferences()
    {
        SharedPreferences sharedPreferences = AppSettings.getSettingsPreferences();
        if (sharedPreferences != null)
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
        }
        BackupPreferences backupPreference = App2.container.getBackupPreferences();

        SharedPreferences userPreference = App2.container.getContext().getSharedPreferences("DeviceUser", Context.MODE_PRIVATE);
        if (userPreference != null)
        {
            SharedPreferences.Editor editor = userPreference.edit();
            editor.clear();
            editor.commit();
        }

        SharedPreferences mapperPreference = backupPreference.getPreferences();
        if (mapperPreference != null)
        {
            SharedPreferences.Editor editor = mapperPreference.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Does nothing until checkStoragePermission returns true. A false answer has already requested
     * the permission, and the result handler calls this method again.
     */
    public void deleteAppData()
    {
        boolean permission = checkStoragePermission();
        if (permission)
        {
            File cacheDirectory = getCacheDir();
            // The parent of the cache directory is the app's private data directory, so every
            // entry in it is removed, the cache folder included.
            File applicationDirectory = new File(cacheDirectory.getParent());
            if (applicationDirectory.exists())
            {
                String[] fileNames = applicationDirectory.list();
                for (String fileName : fileNames)
                {
                    deleteRecursively(new File(applicationDirectory, fileName));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + fileName + " DELETED");
                }
            }
        }
    }

    /**
     * Works depth first: a directory's children are deleted before the directory itself, because
     * File.delete fails on a non-empty directory. The first failed deletion returns false and
     * leaves the rest in place. Example: a dir holding a.txt and sub/b.txt deletes entries in list
     * order, sub only after b.txt, and dir last.
     */
    public static boolean deleteRecursively(File file)
    {
        if (file.isDirectory())
        {
            for (String child : file.list()) if (!deleteRecursively(new File(file, child))) return false;
        }
        return file.delete();
    }

    /**
     * Asks any earlier task to cancel and then starts a fresh one. Without the permission nothing
     * starts now; the permission result runs it later.
     */
    public void startResetTask()
    {
        boolean check = checkStoragePermission();
        if (check)
        {
            if (resetTask != null)
            {
                resetTask.cancel(true);
            }
            resetTask = new ResetDataTask();
            resetTask.execute();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (!resetInProgress)
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnReset:
                // The progress pane replaces the form before the connection check, so the
                // not-connected path below calls resetUi to bring the form back.
                resetInProgress = true;
                binding.resetProgressLayout.setVisibility(View.VISIBLE);
                binding.resetLayout.setVisibility(View.GONE);

                OS3StorageLocation storageLocation = App.storageLocation;
                if (storageLocation != null && storageLocation.state == ConnectionState.CONNECTED)
                {
                    ResetDeviceCallback resetCallback = new ResetDeviceCallback(ResetDeviceActivity.this);
                    ApiManager restClient = storageLocation.restClientFactory.create();
                    String baseUrl = storageLocation.getBaseUrl();
                    // The endpoint path is appended to the location's base URL and sent with
                    // "format" and "json"; ResetDeviceCallback handles the reply.
                    String resetUrl = PathBuilder.buildUrl(baseUrl, "system_factory_restore");
                    restClient.enqueue(restClient.deviceApi.resetDevice(resetUrl, "format", "json"), resetCallback);
                    // The resetting flag is raised right after the request is queued, before any
                    // reply arrives.
                    AppSettings.setDeviceResetting(true);
                }
                else
                {
                    resetUi();
                    MessageDialog dialog = MessageDialog.newInstance(
                            getString(R.string.str_charger_not_connected_title),
                            getResources().getString(R.string.str_charger_not_connected_desc),
                            getResources().getString(android.R.string.ok),
                            "",
                            R.layout.dialog_message_generic);
                    dialog.listener = new DismissDialogListener(dialog);
                    dialog.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_device);
        // The reset button is routed through onClick with its own view, so its id must be
        // R.id.btnReset for the reset case to run.
        binding.backIcon.setOnClickListener(view -> ResetDeviceActivity.this.onBackPressed());
        binding.resetButton.setOnClickListener(v -> onClick(binding.resetButton));
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantedResults)
    {
        super.onRequestPermissionsResult(code, permissions, grantedResults);
        // 1114 must match the request code in checkStoragePermission. Only the second result is
        // checked, which is WRITE_EXTERNAL_STORAGE in the request order. Files are deleted before
        // the task starts.
        if (code == 1114 && grantedResults != null && grantedResults.length > 1 && grantedResults[1] == PackageManager.PERMISSION_GRANTED)
        {
            Log.v(logTag, "Permission: " + permissions[0] + "was " + grantedResults[0]);
            deleteAppData();
            startResetTask();
        }
    }

    /**
     * From Android 11 on it returns true, as WRITE_EXTERNAL_STORAGE is no longer granted there.
     * Otherwise it checks only WRITE_EXTERNAL_STORAGE but requests READ and WRITE together. A
     * false result means a permission request is now pending.
     */
    public boolean checkStoragePermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            return true;
        }
        int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED)
        {
            Log.v(logTag, "Permission is granted");
            return true;
        }
        else
        {
            Log.v(logTag, "Permission is revoked");
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 1114);
            return false;
        }
    }

    /**
     * Returns to the form: clears resetInProgress so the back key works again, and swaps the panes
     * back.
     */
    public void resetUi()
    {
        resetInProgress = false;
        binding.resetProgressLayout.setVisibility(View.GONE);
        binding.resetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread after it
     * returns.
     */
    public final class ResetDataTask extends AsyncTask<Void, Integer, Void>
    {
        @Override
        public Void doInBackground(Void... args)
        {
            System.currentTimeMillis();
            List<OS3StorageLocation> locations = new ArrayList<>();
            // The thumbnail cleanup takes a list, which here holds only the current storage
            // location.
            locations.add(App.storageLocation);
            ThumbnailManager thumbnailManager = new ThumbnailManager();
            thumbnailManager.deleteCacheFolders(locations);

            // The same location then goes to the storage cleaner and to the database reset, in
            // that order.
            App2.container.storageCleanerProvider.get().cleanup(App.storageLocation);

            App2.container.getServices().getDatabase().reset(App.storageLocation);
            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The restart happens only after all three cleanup steps have returned; a cancelled
            // task does not reach onPostExecute.
            restartApplication();
        }

        private void restartApplication()
        {
            try
            {
                // This is the launch intent for this package. NEW_TASK with CLEAR_TASK drops the
                // current back stack, and exit(0) ends the process so the relaunched app starts
                // from fresh static state.
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Runtime.getRuntime().exit(0);
            }
            catch (Exception e)
            {
                Log.e(logTag, "Was not able to restart application");
                timber.log.Timber.Forest.e(e.getMessage());
            }
        }
    }
}
