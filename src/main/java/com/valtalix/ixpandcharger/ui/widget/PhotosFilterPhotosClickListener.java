/*
 * Relays a debounced click on the filter sheet's Photos option to
 * PhotosFilterDialogFragment.photosClicked.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class PhotosFilterPhotosClickListener extends DebouncingOnClickListener {
    /**
     * Holds the fragment for as long as the view keeps this listener.
     */
    public final PhotosFilterDialogFragment target;

    public PhotosFilterPhotosClickListener(PhotosFilterDialogFragment photosFilterDialogFragment) {
        this.target = photosFilterDialogFragment;
    }

    @Override
    public final void doClick(View view) {
        target.photosClicked();
    }
}
