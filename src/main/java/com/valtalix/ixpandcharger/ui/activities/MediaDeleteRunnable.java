/*
 * Removes the shown item from the media viewer's list after a delete, then moves to a neighbouring
 * item or closes the viewer when none is left. run reads and writes the viewer's mediaItems,
 * currentSelectedPosition and file directly. When items remain, it schedules showDeleteSuccess on
 * the handler one second later and a DeleteFailureRunnable one second after that. Every run that
 * passes the finishing check ends by broadcasting ACTION_MEDIA_DELETED with the resulting
 * position.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.backup.FileEntry2;
import app.backup.FileType;
import com.valtalix.ixpandcharger.R;
import app.device.Actions;
import app.charger.support.DeviceHelper;

public final class MediaDeleteRunnable implements Runnable {
    public final MediaViewerActivity viewer;
    public final Handler handler;

    public MediaDeleteRunnable(
            MediaViewerActivity viewer, Handler handler) {
        this.viewer = viewer;
        this.handler = handler;
    }

    /**
     * Static so the delayed lambda in run can pass the item captured before the list changed. The
     * text is chosen by that item's type, so anything that is not a PHOTO gets the video message.
     * The options and close buttons are hidden while the message and its close icon are shown.
     */
    public static void showDeleteSuccess(MediaDeleteRunnable runnable, FileEntry2 entry) {
        MediaViewerActivity viewer = runnable.viewer;
        viewer.viewerTopBar.setVisibility(View.VISIBLE);
        if (viewer.imgLoading.getVisibility() == View.VISIBLE)
            viewer.imgLoading.setVisibility(View.GONE);
        if (entry.type == FileType.PHOTO) {
            viewer.tvDeleteMessage.setText(viewer.getString(R.string.str_delete_photo_success));
        } else {
            viewer.tvDeleteMessage.setText(viewer.getString(R.string.str_delete_video_success));
        }
        viewer.tvDeleteMessage.setVisibility(View.VISIBLE);
        viewer.ivDeleteMessageClose.setVisibility(View.VISIBLE);
        viewer.btnOptions.setVisibility(View.GONE);
        viewer.btnClose.setVisibility(View.GONE);
    }

    @Override
    public final void run() {
        MediaViewerActivity viewer = this.viewer;
        if (viewer.isFinishing()) return;
        // Captured before viewer.file is replaced, so the success message describes the deleted
        // item and not the one now shown.
        FileEntry2 deletedItem = viewer.file;
        viewer.mediaItems.remove(viewer.currentSelectedPosition);
        // 如果list中还有元素
        if (viewer.mediaItems.size() > 0) {
            // 删除最后一个item
            if (viewer.currentSelectedPosition == viewer.mediaItems.size()) viewer.currentSelectedPosition--;
            // If the removed item was the last one, the index above equals the new size and is
            // stepped back by one. With three items at position 2, removal leaves size 2, so the
            // position becomes 1.
            viewer.file = viewer.mediaItems.get(viewer.currentSelectedPosition);
            int defaultIndex  = MediaViewerActivity.DEFAULT_INDEX;
            Log.e("MediaViewerActivity", "mCurrentSelectedItemPosition = " + viewer.currentSelectedPosition + ",mMedialist = " + viewer.mediaItems.size());
            viewer.setupViewPager();
            handler.postDelayed(() -> {//删除成功
                showDeleteSuccess(this, deletedItem);
            }, 1000);
            // With the 2000 ms delay this runs one second after the success message.
            handler.postDelayed(new DeleteFailureRunnable(viewer, 1), 2000);
        } else {
            // 都删掉的话，退出ViewerActivity
            if (viewer.pagerAdapter != null) viewer.pagerAdapter.release();
            // In this branch the position was never changed, so the broadcast below carries the
            // index that was removed.
            DeviceHelper.finishWithoutAnimation(viewer);
        }
        Log.d("MediaViewerActivity", "sendMediaDeletedBroadcast");
        Intent intent = new Intent(Actions.ACTION_MEDIA_DELETED);
        intent.putExtra("INDEX_CURRENT_ITEM_SELECTED_POSITION", viewer.currentSelectedPosition);
        viewer.sendBroadcast(intent);
    }
}
