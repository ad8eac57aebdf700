/*
 * Shows the charger's network name and PIN, and lets the user save the screen as an image or share
 * the PIN as text. Saving needs storage permission: if it is missing, a dialog either asks again
 * or sends the user to app settings. Once permission arrives through onRequestPermissionsResult or
 * onActivityResult, a SaveScreenshotRunnable thread is started. saveScreenshotToGallery draws
 * llParentLayout into a bitmap, encodes it and hands the bytes to the app's file system as a
 * tracked write task reporting to ScreenShotWriteCallback.
 */
package com.valtalix.ixpandcharger.ui.activities;

import app.copy.ByteArrayTransferListener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.callbacks2.PermissionRequestDialogListener;
import app.callbacks2.OpenAppSettingsDialogListener;
import app.callbacks2.ScreenShotWriteCallback;
import app.charger.support.DeviceHelper;
import app.operation.OperationFactory;
import app.prefs.AppSettings;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import repository.FileRepository;
import base.BaseActivity;
import app.io2.TaskTracker;
import logging.Logger;
import workers.SaveScreenshotRunnable;
import base.App2;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import storage.StorageType;
import app.task.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

public class ChargerPinActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    /**
     * Prefix of every saved screenshot name; saveScreenshotToGallery appends the timestamp and
     * extension.
     */
    public final String pinPrefix = "iXpand_Charger_PIN_";
    @BindView(R.id.toolbar_about)
    Toolbar mToolbar;
    @BindView(R.id.tvChargerSSID)
    TextView tvChargerSSID;
    @BindView(R.id.tvChargerPassword)
    TextView tvChargerPassword;
    @BindView(R.id.ll_parent)
    LinearLayout llParentLayout;

    @BindView(R.id.btnSavePin)
    Button btnSavePin;
    @BindView(R.id.btnShareWithOthers)
    Button btnShareWithOthers;

    /*! Grab a screenshot and save in Gallery !*/
    public static void saveScreenshotToGallery(ChargerPinActivity chargerPinActivity) {
        // The bitmap is sized to the laid-out parent; if the layout has not been measured yet, its
        // width or height is 0 and Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(chargerPinActivity.llParentLayout.getWidth(), chargerPinActivity.llParentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        chargerPinActivity.llParentLayout.draw(canvas);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] image = byteArrayOutputStream.toByteArray();

        // A second-level timestamp gives names of the form iXpand_Charger_PIN_yyyyMMdd_HHmmss.jpg;
        // two saves within the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String datetime = format.format(new Date());
        String fileName = chargerPinActivity.pinPrefix + datetime + ".jpg";
        // The target is the public DCIM folder on external storage.
        String dstFullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + fileName;
        Collection<StorageLocation> phoneStorageLocations = App2.instance.getStorageManager().getLocations(StorageType.INTERNAL_MEMORY);
        // Uses the first internal-memory location; if the collection is empty, next() throws
        // NoSuchElementException.
        StorageLocation tempLocation = phoneStorageLocations.iterator().next();
        FileEntry2 dstFileEntry = new FileEntry2(tempLocation, fileName, dstFullPath, true);

        OperationFactory operationFactory = App2.instance.getOperationFactory();
        ScreenShotWriteCallback writeCallback = new ScreenShotWriteCallback(chargerPinActivity);
        Priority priority = Priority.CRITICAL;
        FileRepository fileRepository = App2.instance.fileRepositoryProvider.get();
        FileSystemCapabilities fileSystem = fileRepository.getFileSystem(dstFileEntry);
        // The tracker is picked by the destination entry's trackerKey. The task is added only when
        // writeBytes returns one, so a null result leaves nothing tracked.
        TaskTracker taskTracker = fileRepository.trackerRegistry.getTracker(dstFileEntry.trackerKey);
        Task task = fileSystem.writeBytes(new ByteArrayTransferListener(writeCallback, dstFileEntry), dstFileEntry, priority, image);
        if (task != null) {
            taskTracker.add(task);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charger_info);

        // Binds the @BindView fields and @OnClick handlers; this must run after setContentView and
        // before the text views below are used.
        ButterKnife.bind(ChargerPinActivity.this);
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);


        // Both values come from stored settings and are inserted into formatted string resources.
        tvChargerSSID.setText(getResources().getString(R.string.str_charger_ssid, AppSettings.getSsid()));
        tvChargerPassword.setText(getResources().getString(R.string.str_charger_pin_value, AppSettings.getPassword()));

    }

    @OnClick(R.id.btnSavePin)
    public void onSavePinClicked() {

        // Three outcomes: if permission is held, the save thread starts; otherwise the rationale
        // dialog offers to ask again, or the settings dialog is shown when no rationale should be
        // shown.
        if (!DeviceHelper.hasStoragePermission(this)) {
            if (DeviceHelper.shouldShowStoragePermissionRationale(this)) {
                final MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_permission),
                        getString(R.string.str_photo_video_permission_screenshot_desc),
                        getString(R.string.str_allow),
                        getResources().getString(R.string.str_close),
                        R.layout.dialog_location_permission);
                dialog.listener = new PermissionRequestDialogListener(this, dialog);
                // Not cancelable, so the dialog closes only through its buttons.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");
            } else {
                final MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_permission),
                        getString(R.string.str_photo_video_permission_screenshot_desc_settings),
                        getString(R.string.str_settings),
                        getResources().getString(R.string.str_close),
                        R.layout.dialog_location_permission);
                dialog.listener = new OpenAppSettingsDialogListener(this, dialog);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");
            }
        } else new Thread(new SaveScreenshotRunnable(10, this)).start();
    }

    @OnClick(R.id.btnShareWithOthers)
    public void onShareWithOthers() {
        // Builds a plain-text ACTION_SEND intent with the formatted PIN message and a subject, and
        // shows it through a chooser.
        String mShareMsg = getString(R.string.str_pin_share_message, AppSettings.getPassword());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_pin_email_sub));
        shareIntent.putExtra(Intent.EXTRA_TEXT, mShareMsg);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_pin_title)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the save only for request code 20001, when at least one result came back and the
        // first is granted; a denial does nothing.
        if (grantResults.length > 0 && requestCode == 20001 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Thread(new SaveScreenshotRunnable(10, this)).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API level R and later, request code 20004 restarts the save if all-files access is
        // now granted; on older versions this result is ignored.
        if (requestCode == 20004) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Logger.instance.debug("All files access, granted - " + Environment.isExternalStorageManager());
                if (Environment.isExternalStorageManager()) {
                    new Thread(new SaveScreenshotRunnable(10, this)).start();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so the no-animation finish below also applies.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling to finish without a transition animation.
        DeviceHelper.finishWithoutAnimation(this);
    }
}
