/*
 * Shows a list of photo and video entries in a swipeable full-screen pager, starting at a chosen
 * page, with a top bar for options, close and a dismissable delete message. onCreate takes the
 * inherited file, the list and the start index from the shared snapshot on App, records whether
 * that file has a local copy, then builds the pager through setupViewPager or finishes at once
 * when the list is empty. The options dialog gets isLocalFileMissing and the backup service state
 * through its static fields. Deletion results come back through onDeleteSuccess and onError, which
 * hand their work to the main looper. The nested adapter builds a fresh fragment per entry and
 * rebuilds all pages on every data change.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.fragments.ImagePreviewFragment;
import com.valtalix.ixpandcharger.ui.fragments.VideoPreviewFragmentWithSuraceView;
import com.valtalix.ixpandcharger.ui.widget.PhotoViewPager;
import com.valtalix.ixpandcharger.ui.widget.ViewerOptionsDialogFragment;

import app.prefs.BackupSnapshot;
import app.prefs.BackupUtils;
import app.callback2.ErrorListener;
import app.backup3.FileItemUtils;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import pager.PhotoPageTransformer;
import app.callbacks2.FilePreviewBaseActivity;
import app.callbacks2.SystemUiVisibilityListener;
import storage.StorageLocation;
import app.charger.support.BackupNotifier;
import app.charger.support.DeviceHelper;
import ui.connection.PhotoFilters;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dispatch.DispatchRunnable;

/**
 * Implements the image preview, video preview and error listener interfaces so its preview
 * fragments and the delete operation can call back into it.
 */
public class MediaViewerActivity extends FilePreviewBaseActivity implements ImagePreviewFragment.ImagePreviewFragmentListener, ErrorListener, VideoPreviewFragmentWithSuraceView.VideoPreviewFragmentListener {

    
    /**
     * Start page used when the snapshot index is 0 or -1.
     */
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.photoViewPager)
    PhotoViewPager vpPhotoBrowser;
    /**
     * Built by the first setupViewPager call; later calls only refresh it, and onDestroy drops it.
     */
    public MediaViewerPagerAdapter pagerAdapter;
    @BindView(R.id.contentLoadingProgressBar)
    ContentLoadingProgressBar imgLoading;
    @BindView(R.id.cl_main_layout)
    ConstraintLayout cl_main_layout;
    @BindView(R.id.viewerTopBar)
    ConstraintLayout viewerTopBar;

    
    @BindView(R.id.tvDeleteMessage)
    AppCompatTextView tvDeleteMessage;
    @BindView(R.id.ivDeleteMessageClose)
    AppCompatImageView ivDeleteMessageClose;
    @BindView(R.id.btnOptions)
    ImageView btnOptions;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.clRestoreProgress)
    ConstraintLayout clRestoreProgress;
    @BindView(R.id.ivBackupItemThumb)
    ImageView ivBackupItemThumb;
    @BindView(R.id.ivResumePauseBackup)
    ImageView ivResumePauseBackup;
    @BindView(R.id.backupProgressBar)
    ProgressBar backupProgressBar;
    @BindView(R.id.tvBackupStatus)
    TextView tvBackupStatus;
    /**
     * Created in onCreate before setupViewPager registers it on the pager, and removed again in
     * onDestroy.
     */
    public MediaPagerListener pageChangeListener;
    /**
     * Minus one means no page chosen, and setupViewPager then leaves the pager where it is;
     * onCreate replaces it with DEFAULT_INDEX or the snapshot index before building the pager.
     */
    public int currentSelectedPosition = -1;
    /**
     * setupViewPager hands this same list reference to the adapter, so entries removed from it
     * reach the pager after notifyDataSetChanged; reassigning this field after that point does not
     * reach the adapter.
     */
    public List<FileEntry2> mediaItems = new ArrayList<>();
    public boolean isRestoreInProgress;
    public Fragment currentFragment;
    /**
     * Set by convertToLocalFile; true when the current file has no existing local copy. Passed to
     * the options dialog as alreadyOnPhone.
     */
    public boolean isLocalFileMissing;
    /** Percent of the running restore; minus one until the first progress value arrives. */
    public int restoreProgress = -1;

    public int unusedCounter;

    /**
     * Static and takes the activity, so a caller holding only a reference can hide the restore
     * panel. Does nothing when the panel view is not bound or the activity is finishing; otherwise
     * both flags are cleared along with hiding the panel.
     */
    public static void hideRestoreProgress(MediaViewerActivity activity) {
        if (activity.clRestoreProgress != null && !activity.isFinishing()) {
            activity.clRestoreProgress.setVisibility(View.GONE);
            activity.isRestoreInProgress = false;
            activity.isLocalFileMissing = false;
        }
    }

    /**
     * Works out whether file exists on local storage: the storage type comes from the path, the
     * storage location from that type, and BackupUtils builds the absolute path from location and
     * entry. Any step that yields null, or a path with no file behind it, leaves backupListItem
     * null. Example: a null file or an empty path skips every check and sets isLocalFileMissing to
     * true.
     */
    public final void convertToLocalFile() {

        File backupListItem = null;
        FileEntry2 src_item = file;
        if (src_item != null && !TextUtils.isEmpty(src_item.path)) {
            timber.log.Timber.Forest.d("convertToLocalFile: src item = " + src_item.path, new Object[0]);
            StorageLocation storageLocation = FileItemUtils.getStorageLocation(FileItemUtils.getStorageTypeFromPath(src_item.path));
            if (storageLocation != null) {
                String absoluteSourceFilePath = BackupUtils.getSourceFilePath(storageLocation, src_item);
                if (absoluteSourceFilePath != null) {
                    backupListItem = new File(absoluteSourceFilePath);
                    // A path can be resolved while the file itself is absent, so existence is
                    // checked before the copy counts as present.
                    if (!backupListItem.exists()) {
                        timber.log.Timber.Forest.e("convertToLocalFile: Local File does not exist, absolutePath = " + absoluteSourceFilePath);
                        backupListItem = null;
                    }
                } else {
                    timber.log.Timber.Forest.e("convertToLocalFileItem: Failed to determine destination for item: " + src_item.name);
                }
            } else {
                timber.log.Timber.Forest.e("convertToLocalFile sourceStorageLocation = null");
            }
        }

        // The only outcome kept; the File object itself is discarded.
        isLocalFileMissing = backupListItem == null;
    }

    /** Before the delete confirmation covers the page, a playing video is paused. */
    public final void onDeleteRequested() {
        pauseVideoIfPlaying();
    }

    /**
     * Acts only when the current page is a video preview whose player reports playback state 3;
     * setPlayWhenReady(false) pauses without releasing the player, and players in any other state
     * are left alone.
     */
    public final
    void pauseVideoIfPlaying() {
        if (currentFragment instanceof VideoPreviewFragmentWithSuraceView) {
            timber.log.Timber.Forest.d("Video pause requested", new Object[0]);
            SimpleExoPlayer exoPlayer = ((VideoPreviewFragmentWithSuraceView) currentFragment).player;
            if (exoPlayer != null && exoPlayer.getPlaybackState() == 3)
                ((VideoPreviewFragmentWithSuraceView) currentFragment).player.setPlayWhenReady(false);
        }
    }

    /**
     * The first call builds the adapter on the shared list and attaches it, the page listener and
     * the page transformer to the pager; later calls reuse that adapter and only refresh it, so
     * the listener is registered once. Both paths then jump without animation to
     * currentSelectedPosition unless it is -1.
     */
    public final
    void setupViewPager() {
        Log.e("MediaViewerActivity", "setupViewPager");
        if (pagerAdapter == null) {
            Log.e("MediaViewerActivity", "settingadapter");
            pagerAdapter = new MediaViewerPagerAdapter(getSupportFragmentManager());
            pagerAdapter.mediaItems = mediaItems;
            vpPhotoBrowser.setAdapter(pagerAdapter);
            vpPhotoBrowser.addOnPageChangeListener(pageChangeListener);
            vpPhotoBrowser.setPageTransformer(true, new PhotoPageTransformer());
            if (currentSelectedPosition != -1)
                vpPhotoBrowser.setCurrentItem(currentSelectedPosition, false);
            // Only the start-at-first-page case posts this action to the pager's message queue, so
            // it runs after onCreate has returned rather than during setup.
            if (currentSelectedPosition == 0) {
                vpPhotoBrowser.post(new androidx.activity.q_2(14, this));
            }
            Log.e("MediaViewerActivity", "mCurrentSelectedItemPosition = " + currentSelectedPosition);
        } else {
            Log.e("MediaViewerActivity", "notifyingadapter");
            // Because the adapter's getItemPosition returns POSITION_NONE, this refresh rebuilds
            // every page from the current list.
            pagerAdapter.notifyDataSetChanged();
            if (currentSelectedPosition != -1)
                vpPhotoBrowser.setCurrentItem(currentSelectedPosition, false);
            Log.e("MediaViewerActivity", "mCurrentSelectedItemPosition = " + currentSelectedPosition);
        }
    }

    
    @Override
    public final
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_browser);

        ButterKnife.bind(this);
        PhotoFilters photoFilters = new ViewModelProvider(this).get(PhotoFilters.class);

        // Both observers are bound to this activity's lifecycle, so LiveData stops delivering to
        // them once it is destroyed; each is given this activity.
        BackupNotifier.backupProgressData.observe(this, new MultiEventObserver(0, this));
        BackupNotifier.progressData.observe(this, new ActivityLiveDataObserver(1, this));
        pageChangeListener = new MediaPagerListener(this);

        // With no snapshot, mediaItems stays the empty list and the activity closes below.
        BackupSnapshot backupSnapshot = App.unusedHolder;
        if (backupSnapshot != null) {
            file = backupSnapshot.root;
            mediaItems = backupSnapshot.items;
            previewIndex = backupSnapshot.total;
        }

        Log.e("MediaViewerActivity", "listPosition=" + previewIndex + ",mMedialist=" + (mediaItems != null ? mediaItems.size() : 0));
        // Must run after file has been taken from the snapshot, since it reads that field.
        convertToLocalFile();

        // Example: an index of 4 opens page 4, while 0 and -1 both open page 0.
        if (previewIndex == 0 || previewIndex == -1)
            currentSelectedPosition = DEFAULT_INDEX;
        else
            currentSelectedPosition = previewIndex;

        // A null or empty list finishes the activity without animation instead of showing an empty
        // pager.
        if (mediaItems != null && mediaItems.size() != 0)
            setupViewPager();
        else
            DeviceHelper.finishWithoutAnimation(this);
        clRestoreProgress.setVisibility(View.GONE);

        View decorView = getWindow().getDecorView();
        // Hides the status bar and the navigation bar; the listener is given the decor view whose
        // visibility changes it receives.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(decorView));

        // While the backup service runs, the options button is dimmed to half opacity and made
        // unclickable and disabled.
        if (BackupService.backupServiceRunning) {
            btnOptions.setAlpha(0.5f);
            btnOptions.setClickable(false);
            btnOptions.setEnabled(false);
        }
    }

    /**
     * Pauses any playing video first so it does not run behind the dialog. The dialog's static
     * alreadyOnPhone and deletable fields are set before the instance is created and shown, so it
     * reads the current values; its selectionResult is then observed with this activity as
     * lifecycle owner.
     */
    @OnClick
    public
    void optionButtonClicked() {

        pauseVideoIfPlaying();

        ViewerOptionsDialogFragment.alreadyOnPhone = isLocalFileMissing;
        // Deleting is offered only while the backup service is not running, matching the disabled
        // button state set in onCreate.
        ViewerOptionsDialogFragment.deletable = !BackupService.backupServiceRunning;
        ViewerOptionsDialogFragment eventDialogFragment = new ViewerOptionsDialogFragment();

        eventDialogFragment.show(getSupportFragmentManager(), "photo_dialog_fragment");

        eventDialogFragment.selectionResult.observe(this, new ViewerOptionsObserver(this, eventDialogFragment, 0));
    }

    /**
     * Routes through onBackPressed, which only defers to the superclass.
     */
    @OnClick
    public
    void closeButtonClicked() {
        onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Puts the top bar back to its normal look: black background, delete message and its close
     * icon hidden, options and close buttons shown.
     */
    @OnClick
    public
    void onDeleteMessageClose() {
        viewerTopBar.setBackgroundColor(getResources().getColor(R.color.colorTextBlack));
        tvDeleteMessage.setVisibility(View.GONE);
        ivDeleteMessageClose.setVisibility(View.GONE);
        btnOptions.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
    }

    /**
     * The list update is handed to updateListAfterDeletion so it runs on the main looper whatever
     * thread this callback arrives on.
     */
    @Override
    public final void onDeleteSuccess() {
        timber.log.Timber.Forest.d("onDeleteSuccess: ", new Object[0]);
        // Return values are not used; the list is updated in any case.
        App.instance.getApplicationContext();
        isFinishing();
        updateListAfterDeletion();
    }

    
    /**
     * Posts rather than runs directly, so the list change happens on the main looper after the
     * current message; the runnable is given the same handler it was posted to.
     */
    private void updateListAfterDeletion() {
        Log.d("MediaViewerActivity", "updateListAfterDeletion");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new MediaDeleteRunnable(this, mainHandler));
    }

    /**
     * runOnUiThread runs the failure runnable at once when already on the UI thread and queues it
     * otherwise; a second runnable is scheduled on the main looper 2000 ms later.
     */
    @Override
    public final void onError(OperationStatus operationStatus) {
        timber.log.Timber.Forest.d("onDeleteError: " + operationStatus, new Object[0]);

        runOnUiThread(new DeleteFailureRunnable(this, 0));

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new DispatchRunnable(17, this), 2000L);
    }

    /**
     * Toggles the top bar: visible becomes invisible, and invisible or gone becomes visible.
     * INVISIBLE keeps the bar's space in the layout, so the pages do not shift.
     */
    @Override
    public final
    void onPreviewClosed() {
        if (viewerTopBar.getVisibility() == View.VISIBLE)
            viewerTopBar.setVisibility(View.INVISIBLE);
        else
            viewerTopBar.setVisibility(View.VISIBLE);

    }

    /**
     * Keeps the top bar in step with the video controller's shown or hidden state.
     */
    @Override
    public final
    void setControllerVisible(boolean isControllerVisible) {
        Log.d("MediaViewerActivity", "onVideoClick() : SHOWBARS = " + isControllerVisible);
        if (isControllerVisible) {
            viewerTopBar.setVisibility(View.VISIBLE);
        } else {
            viewerTopBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Detaches the adapter and page listener from the pager and clears the fields, so the pager no
     * longer refers to the adapter, its fragments or this activity's listener. The null check
     * skips all of it when the pager was never bound or was already cleared.
     */
    @Override
    public final
    void onDestroy() {
        super.onDestroy();
        if (vpPhotoBrowser != null) {
            vpPhotoBrowser.setAdapter(null);
            if (pageChangeListener != null) {
                if (pageChangeListener != null) {
                    vpPhotoBrowser.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = null;
            }
            pagerAdapter = null;
            vpPhotoBrowser = null;
        }
    }

    /**
     * FragmentStatePagerAdapter over the activity's entry list; it saves and destroys the
     * fragments of pages that leave the pager's range instead of keeping them.
     */
    public final class MediaViewerPagerAdapter extends FragmentStatePagerAdapter {

        public List<FileEntry2> mediaItems;

        /**
         * Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and recreate
         * each live page, so the pages follow the list after an entry is removed.
         */
        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public MediaViewerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** Drops the pages before the viewer closes with nothing left to show. */
        public final void release() {
            mediaItems = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * Picks the fragment type from the entry's FileType and hands the entry over through a
         * field on the new fragment. A photo fragment also gets an empty argument Bundle; a video
         * fragment gets none.
         */
        @Override
        public final androidx.fragment.app.Fragment getItem(int position) {

            if (mediaItems.get(position).type == FileType.PHOTO) {
                FileEntry2 item = mediaItems.get(position);
                ImagePreviewFragment fragment = new ImagePreviewFragment();
                Bundle bundle = new Bundle();
                fragment.fileItem = item;
                fragment.setArguments(bundle);
                return fragment;
            } else if (mediaItems.get(position).type == FileType.VIDEO) {
                FileEntry2 item = mediaItems.get(position);
                VideoPreviewFragmentWithSuraceView fragment = new VideoPreviewFragmentWithSuraceView();
                fragment.videoFile = item;
                return fragment;
            }
            return null;
        }

        /**
         * Follows the list size, so after release the pager has no pages.
         */
        @Override
        public final int getCount() {
            return mediaItems.size();
        }
    }
}
