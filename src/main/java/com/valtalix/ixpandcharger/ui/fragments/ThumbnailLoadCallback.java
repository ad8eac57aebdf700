/*
 * Places loaded thumbnails of large files into the activities screen's four preview image views.
 * Each loaded entry is matched by identity against the list given at construction, and its
 * position picks the view: position 0 fills the first view, and positions 1 to 3 also make their
 * view visible. Entries at position 4 or later, and entries not in the list, change nothing.
 * Failures are only logged.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import app.thumbnail.ThumbnailCallback;

import java.util.List;

public final class ThumbnailLoadCallback implements ThumbnailCallback {
    
    public final ActivitiesFragment.LargeFilesTask holder;
    public final List items;
    
    public ThumbnailLoadCallback(ActivitiesFragment.LargeFilesTask largeFilesLoadTask, List list) {
        this.holder = largeFilesLoadTask;
        this.items = list;
    }
    
    @Override
    public final void onThumbnailLoaded(Bitmap bitmap, FileEntry2 fileEntry2) {
        int i = ActivitiesFragment.defaultIndex;
        Log.e("ActivitiesFragment", "onThumbnailSuccess: PATH = " + fileEntry2.path);
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            // The comparison is by reference, not equals, so only the exact entry object held in
            // the list matches; an equal copy would not.
            if (this.items.get(i2) == fileEntry2) {
                // The first view is set without a visibility change, so it keeps whatever
                // visibility it already has.
                if (i2 == 0) {
                    this.holder.fragment.mOneImageView.setImageBitmap(bitmap);
                } else if (i2 == 1) {
                    this.holder.fragment.mTwoImageView.setVisibility(View.VISIBLE);
                    this.holder.fragment.mTwoImageView.setImageBitmap(bitmap);
                } else if (i2 == 2) {
                    this.holder.fragment.mThreeImageView.setVisibility(View.VISIBLE);
                    this.holder.fragment.mThreeImageView.setImageBitmap(bitmap);
                } else if (i2 == 3) {
                    this.holder.fragment.mFourImageView.setVisibility(View.VISIBLE);
                    this.holder.fragment.mFourImageView.setImageBitmap(bitmap);
                }
            }
        }
    }
    
    @Override
    public final void onThumbnailFailed(OperationStatus operationStatus, FileEntry2 fileEntry2) {
        int i = ActivitiesFragment.defaultIndex;
        // No placeholder is set on failure, so the matching view keeps its previous image and
        // visibility.
        Log.e("ActivitiesFragment", "onThumbnailError: ERROR = " + operationStatus.toString());
    }
}
