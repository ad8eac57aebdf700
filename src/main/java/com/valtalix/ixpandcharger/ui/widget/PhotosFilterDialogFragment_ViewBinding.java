package com.valtalix.ixpandcharger.ui.widget;

import a3.c_2;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

/**
 * Attaches one click listener per row; each listener forwards to the matching fragment method, so
 * ids and method names must stay paired.
 */
public class PhotosFilterDialogFragment_ViewBinding implements Unbinder {
    public PhotosFilterDialogFragment_ViewBinding(PhotosFilterDialogFragment target, View source) {
        // The string names the binding target and is passed along with the id for the lookup.
        c_2.b(source, R.id.tvAll, "method 'allClicked'").setOnClickListener(new PhotosFilterAllClickListener(target));
        c_2.b(source, R.id.tvPhotos, "method 'photosClicked'").setOnClickListener(new PhotosFilterPhotosClickListener(target));
        c_2.b(source, R.id.tvVideos, "method 'videosClicked'").setOnClickListener(new PhotosFilterVideosClickListener(target));
        c_2.b(source, R.id.bottomCancel, "method 'cancelClicked'").setOnClickListener(new PhotosFilterCancelClickListener(target));
    }
}
