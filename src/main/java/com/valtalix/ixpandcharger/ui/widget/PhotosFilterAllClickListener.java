/*
 * Relays a debounced click on the filter sheet's All option to
 * PhotosFilterDialogFragment.allClicked.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class PhotosFilterAllClickListener extends DebouncingOnClickListener {
    /**
     * Holds the fragment for as long as the view keeps this listener.
     */
    public final PhotosFilterDialogFragment target;

    public PhotosFilterAllClickListener(PhotosFilterDialogFragment photosFilterDialogFragment) {
        this.target = photosFilterDialogFragment;
    }

    @Override
    public final void doClick(View view) {
        target.allClicked();
    }
}
