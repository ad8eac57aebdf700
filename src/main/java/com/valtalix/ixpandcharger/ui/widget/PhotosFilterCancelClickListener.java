/*
 * Relays a debounced click on the filter sheet's Cancel option to
 * PhotosFilterDialogFragment.cancelClicked.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class PhotosFilterCancelClickListener extends DebouncingOnClickListener {
    /**
     * Holds the fragment for as long as the view keeps this listener.
     */
    public final PhotosFilterDialogFragment target;

    public PhotosFilterCancelClickListener(PhotosFilterDialogFragment photosFilterDialogFragment) {
        this.target = photosFilterDialogFragment;
    }

    @Override
    public final void doClick(View view) {
        target.cancelClicked();
    }
}
