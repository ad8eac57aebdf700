/*
 * Attaches a debounced listener to each of the four options in the filter sheet layout, each
 * calling the matching fragment handler.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class PhotosFilterDialogFragment_ViewBinding implements Unbinder {
    /**
     * Runs inside ButterKnife.bind(this, view), with source being the freshly inflated sheet root.
     */
    public PhotosFilterDialogFragment_ViewBinding(PhotosFilterDialogFragment target, View source) {
        // findRequiredView throws if the ID is absent from the layout and puts the quoted text in
        // the error. Each of the four IDs must exist.
        Utils.findRequiredView(source, R.id.tvAll, "method 'allClicked'").setOnClickListener(new PhotosFilterAllClickListener(target));
        Utils.findRequiredView(source, R.id.tvPhotos, "method 'photosClicked'").setOnClickListener(new PhotosFilterPhotosClickListener(target));
        Utils.findRequiredView(source, R.id.tvVideos, "method 'videosClicked'").setOnClickListener(new PhotosFilterVideosClickListener(target));
        Utils.findRequiredView(source, R.id.bottomCancel, "method 'cancelClicked'").setOnClickListener(new PhotosFilterCancelClickListener(target));
    }

    @Override
    public void unbind() {
    }
}
