/*
 * Applies a freshly loaded thumbnail to a FreeUpSpaceTimelineAdapter row on whatever thread runs
 * it. It carries the position the load was made for and touches the row only if the holder is
 * still bound to that position. It then recycles the bitmap of the previous
 * RecycledBitmapDrawable, clears both image views, installs the new bitmap center-cropped and
 * swaps the error placeholder for the image.
 */
package com.valtalix.ixpandcharger.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.o_2;

import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceActivity;

import graphics.RecycledBitmapDrawable;
import logging.Logger;

public final class ThumbnailUpdater implements Runnable {
    public final Bitmap bitmap;
    public final int position;
    public final FreeUpSpaceTimelineAdapter.ViewHolder holder;

    public ThumbnailUpdater(
            FreeUpSpaceTimelineAdapter.ViewHolder viewHolder,
            int position,
            Bitmap bitmap
    ) {
        this.holder = viewHolder;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        int defaultIndex = FreeUpSpaceTimelineAdapter.ViewHolder.DEFAULT_INDEX;
        FreeUpSpaceTimelineAdapter.ViewHolder h = holder;

        // A holder reused for another row, or detached at position -1, reports a different
        // position, and the bitmap is then not applied.
        int newPosition = h.getBindingAdapterPosition();
        boolean posMatched = position == newPosition;
        String message = o_2.l("onSuccess: position - ", position, " newPosition - ", newPosition, " posMatched - ")
                .append(posMatched).toString();
        Logger.instance.log(message, new Object[0]);

        if (posMatched) {
            if (h.imgFile != null) {
                if (h.imgFile.getDrawable() != null && h.imgFile.getDrawable() instanceof RecycledBitmapDrawable && ((RecycledBitmapDrawable) h.imgFile.getDrawable()).bitmap != null) {
                    Bitmap bitmap = ((RecycledBitmapDrawable) h.imgFile.getDrawable()).bitmap;
                    bitmap.recycle();
                }
                h.imgFile.invalidate();
                h.imgFile.setImageBitmap(null);
                h.imgErrorFile.invalidate();
                h.imgErrorFile.setImageBitmap(null);
                h.imgFile.setImageBitmap(this.bitmap);

                // In grid mode the image is stretched to fill its cell in both directions before
                // cropping.
                if (h.adapter.viewMode == FreeUpSpaceActivity.FreeUpViewMode.GRID_VIEW) {
                    ViewGroup.LayoutParams layoutParams = h.imgFile.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    h.imgFile.setLayoutParams(layoutParams);
                }

                h.imgFile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                h.imgFile.setAdjustViewBounds(false);
                // The placeholder is hidden and the image shown only after the new bitmap is in
                // place.
                h.imgErrorFile.setVisibility(View.INVISIBLE);
                h.imgFile.setVisibility(View.VISIBLE);
            }
        }
    }
}
