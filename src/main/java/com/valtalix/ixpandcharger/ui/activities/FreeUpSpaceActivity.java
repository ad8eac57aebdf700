/*
 * Removes the phone copies of already backed-up photos and videos. onCreate attaches
 * FreeUpSpaceFragment and, without the media permission, opens a dialog that leads into
 * requestStoragePermission. The permission result or a later resume then calls fragment.loadItems.
 * onSelectionChanged keeps the free-up row in step with the fragment's selection, and showMonths
 * fills and opens the month drawer. CleanupTask, held in cleanupTask while it runs, deletes files
 * in the background, then opens FreeUpSpaceAnimationActivity and closes this screen; onDestroy
 * cancels it if it is still running.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.backup.FileEntry2;
import app.charger.support.DeviceHelper;
import app.prefs.FolderEntry;
import app.ui.binding.FreeUpSpaceBinding;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.TimelineMonthAdapter;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.FreeUpSpaceFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import base.BaseActivity;
import logging.Logger;

/**
 * Free up space: lists the photos and videos that are backed up on the charger and still on the
 * phone (FreeUpSpaceFragment), and deletes the selected ones from the phone only. The charger copy
 * is never touched. When done, the freed size is shown by FreeUpSpaceAnimationActivity, which
 * returns to Home.
 */
public class FreeUpSpaceActivity extends BaseActivity implements TimelineMonthAdapter.MonthSelectionListener {

    /** How the timeline lays out its file rows. */
    public enum FreeUpViewMode {
        GRID_VIEW,
        LIST_VIEW
    }

    /** Request code of the storage permission request made from the permission dialog. */
    public static final int REQUEST_STORAGE_PERMISSION = 20001;

    public FreeUpSpaceBinding binding;
    public FreeUpSpaceFragment fragment;
    /** The running delete, if any; FreeUpSpaceDialogListener cancels it before starting another. */
    public AsyncTask cleanupTask;
    /** The storage permission dialog; app.callbacks2.FreeUpSpaceDialogListener dismisses it. */
    public MessageDialog dialog;
    /** True once the system permission prompt was shown from this screen. */
    public boolean permissionAsked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_free_up_space);
        ButterKnife.bind(this);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        // The progress view starts hidden; CleanupTask's onPostExecute hides it again when a
        // delete ends.
        binding.progressView.setVisibility(View.GONE);
        fragment = new FreeUpSpaceFragment();
        // commit runs the transaction later on the main thread, so the fragment may have no view
        // yet; onResume and the permission result check getView for that reason.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Draws the row's initial state at once; with nothing selected yet it shows a size of 0
        // and stays disabled.
        onSelectionChanged();
        // The list can only be read with the storage permission; without it the user is asked
        // first, and declining closes the screen.
        if (!DeviceHelper.hasStoragePermission(this)) {
            showStoragePermissionDialog(DeviceHelper.shouldShowStoragePermissionRationale(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the system settings with the permission granted: load the list now.
        if (fragment != null && fragment.allMedia == null && !fragment.isLoading
                && DeviceHelper.hasStoragePermission(this) && fragment.getView() != null) {
            fragment.loadItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delete still running must not write into a destroyed screen.
        if (cleanupTask != null) {
            // cancel(true) also interrupts the worker thread. The loop checks isCancelled before
            // each file, so at most the file in progress finishes, and a cancelled task gets
            // onCancelled instead of onPostExecute.
            cleanupTask.cancel(true);
            cleanupTask = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }

    /**
     * Explains why the storage permission is needed. With a rationale the button asks for the
     * permission, otherwise it leads to the app's system settings.
     */
    public void showStoragePermissionDialog(boolean rationale) {
        dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_permission),
                getString(rationale ? R.string.str_photo_video_permission_clear_cache_desc : R.string.str_photo_video_permission_clear_cache_desc_settings),
                getString(rationale ? R.string.str_allow : R.string.str_settings),
                getString(R.string.str_close),
                R.layout.dialog_location_permission);
        dialog.listener = new app.callbacks2.FreeUpSpaceDialogListener(this);
        // Not cancelable, so the screen stays blocked until one of the dialog's buttons is used.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Asks for the media permissions. The first request, or one the system allows with a
     * rationale, shows the system prompt; once the user has refused for good, the app's settings
     * page is opened instead.
     */
    public void requestStoragePermission(boolean showRationale) {
        // Example: the first call, with showRationale false and permissionAsked false, shows the
        // prompt. After a refusal the system gives no rationale for, the next call again has
        // showRationale false, but permissionAsked is now true, so the settings page opens.
        if (showRationale || !permissionAsked) {
            permissionAsked = true;
            // From API 33 (Android 13) the broad external-storage permissions are replaced by
            // per-media ones, so images and video are requested separately.
            String[] permissions = (Build.VERSION.SDK_INT >= 33)
                    ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
                    : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            requestPermissions(permissions, REQUEST_STORAGE_PERMISSION);
        } else if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }
        // The grant arrays are not read; the current permission state is checked again instead.
        if (DeviceHelper.hasStoragePermission(this)) {
            if (fragment != null && fragment.getView() != null) {
                fragment.loadItems();
            }
        } else {
            // Refused again: the dialog is shown anew with the current rationale state, which
            // decides between prompt and settings page on the next try.
            showStoragePermissionDialog(DeviceHelper.shouldShowStoragePermissionRationale(this));
        }
    }

    /**
     * The free-up row: asks to confirm deleting the selected items from the phone. Nothing is
     * selected, nothing happens.
     */
    public void onFreeUpSpaceLayoutClick() {
        if (fragment == null || fragment.getSelectedItems().isEmpty()) {
            return;
        }
        // The selection's formatted size goes into the confirm text, so the user sees how much
        // will be removed from the phone.
        String size = DeviceHelper.formatFileSize(fragment.getSelectedSize());
        MessageDialog confirm = MessageDialog.newInstance(getString(R.string.str_delete),
                getString(R.string.str_free_up_space_desc, size),
                getString(R.string.str_delete),
                getString(R.string.str_cancel),
                R.layout.dialog_message_generic);
        confirm.listener = new FreeUpSpaceDialogListener(this);
        confirm.show(getSupportFragmentManager(), "");
    }

    /** The selection changed: shows the size it frees and enables the row only when there is one. */
    public void onSelectionChanged() {
        // Example: a selection totalling 3 MB shows that size and an enabled row at full alpha; an
        // empty selection shows 0 and alpha 0.4.
        long size = fragment == null ? 0L : fragment.getSelectedSize();
        binding.tvFreeUpSpaceSize.setText(getString(R.string.str_free_up_space_available, DeviceHelper.formatFileSize(size)));
        // The item count is checked as well, so a selection whose items total 0 bytes still
        // enables the row.
        boolean any = size > 0 || (fragment != null && !fragment.getSelectedItems().isEmpty());
        binding.rlFreeUpSpace.setEnabled(any);
        binding.rlFreeUpSpace.setAlpha(any ? 1.0f : 0.4f);
    }

    /** Opens the month list; picking a month scrolls the timeline to its header. */
    public void showMonths(Map<Integer, FolderEntry> headers) {
        binding.rvMonth.setLayoutManager(new LinearLayoutManager(this));
        // Copied into a TreeMap, so the adapter lists the headers in ascending key order whatever
        // the order of the caller's map.
        binding.rvMonth.setAdapter(new TimelineMonthAdapter(this, new TreeMap<>(headers)));
        View drawer = findViewById(R.id.timeline_view);
        // When the layout has no timeline_view the drawer stays closed, though the month list is
        // still filled.
        if (drawer != null) {
            binding.rootLayout.openDrawer(drawer);
        }
    }

    @Override
    public void onMonthSelected(int index) {
        View drawer = findViewById(R.id.timeline_view);
        if (drawer != null) {
            binding.rootLayout.closeDrawer(drawer);
        }
        // The drawer closes first, then the timeline scrolls to the index the month adapter passed
        // in.
        if (fragment != null) {
            fragment.scrollToPosition(index);
        }
    }

    /**
     * Deletes the given local copies from the phone (the files listed are the phone's own copies
     * of backed-up items, never the charger's), then shows the freed size.
     */
    public final class CleanupTask extends AsyncTask<Void, Void, Long> {
        /**
         * A raw list; each element is cast to FileEntry2 in doInBackground.
         */
        public final ArrayList items;
        /**
         * Held explicitly and used for the content resolver, the progress view and starting the
         * next screen.
         */
        public final FreeUpSpaceActivity activity;

        public CleanupTask(ArrayList items, FreeUpSpaceActivity activity) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public Long doInBackground(Void... voids) {
            // freed adds up the recorded item.size of each removed file, not a size measured on
            // disk.
            long freed = 0L;
            ArrayList<String> deleted = new ArrayList<>();
            for (Object o : items) {
                if (isCancelled()) {
                    break;
                }
                FileEntry2 item = (FileEntry2) o;
                File file = new File(item.path);
                // The media store row is removed too, so galleries stop listing the file; where
                // the file cannot be removed directly, the media store delete removes it.
                try {
                    // The row is matched by its DATA column equal to the path; if this delete also
                    // removes the file, file.exists below is false and the item still counts as
                    // freed.
                    activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.MediaColumns.DATA + "=?", new String[]{item.path});
                } catch (SecurityException e) {
                    // Media of other apps may not be removed through the media store; the file
                    // itself is still tried below.
                    Logger.instance.error("CleanupTask: media store delete refused for " + item.path, new Object[0]);
                }
                // A file that is already gone counts as freed. Example: items of 2, 1 and 5 MB
                // where the 1 MB file cannot be deleted give freed = 7 MB and two paths in
                // deleted.
                if (!file.exists() || file.delete()) {
                    freed += item.size;
                    deleted.add(item.path);
                } else {
                    Logger.instance.error("CleanupTask: could not delete " + item.path, new Object[0]);
                }
            }
            if (!deleted.isEmpty()) {
                // Only removed paths are rescanned, so the media store drops any rows still
                // pointing at them; with nothing removed the scan is skipped.
                MediaScannerConnection.scanFile(activity.getApplicationContext(), deleted.toArray(new String[0]), null, null);
            }
            return freed;
        }

        @Override
        public void onPostExecute(Long freed) {
            // Cleared first, so onDestroy of this finishing screen has no task left to cancel.
            activity.cleanupTask = null;
            activity.binding.progressView.setVisibility(View.GONE);
            Intent intent = new Intent(activity, FreeUpSpaceAnimationActivity.class);
            // The freed bytes are passed already formatted, as a string under
            // EXTRA_FREED_UP_MEDIA_SIZE.
            intent.putExtra("EXTRA_FREED_UP_MEDIA_SIZE", DeviceHelper.formatFileSize(freed));
            DeviceHelper.startActivityNoAnimation(activity, intent);
            // This screen closes, so back from the animation screen cannot return to the old list.
            DeviceHelper.finishWithoutAnimation(activity);
        }

        @Override
        public void onCancelled() {
            // The field is cleared only if it still points to this task, so a newer task stored
            // there after the cancel is kept.
            if (activity.cleanupTask == this) {
                activity.cleanupTask = null;
            }
        }
    }
}
