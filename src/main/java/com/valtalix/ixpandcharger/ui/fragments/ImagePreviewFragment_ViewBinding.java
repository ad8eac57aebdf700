/*
 * Fills the image preview fragment's view fields from the inflated layout: a loading progress bar,
 * a zoomable PhotoView and the image container. unbind does nothing, so the fields keep their
 * views.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.valtalix.ixpandcharger.R;

public class ImagePreviewFragment_ViewBinding implements Unbinder {
    public ImagePreviewFragment_ViewBinding(ImagePreviewFragment imagePreviewFragment, View view) {
        // The progress bar is looked up with plain findViewById and then only type-checked, while
        // the other two fields first go through findRequiredView.
        imagePreviewFragment.contentLoadingProgressBar = ButterKnifeUtils.findRequiredViewAsType(view.findViewById(R.id.contentLoadingProgressBar), R.id.contentLoadingProgressBar, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);
        imagePreviewFragment.img_file = ButterKnifeUtils.findRequiredViewAsType(ButterKnifeUtils.findRequiredView(view, R.id.img_file, "field 'img_file'"), R.id.img_file, "field 'img_file'", PhotoView.class);
        imagePreviewFragment.rl_image_container = ButterKnifeUtils.findRequiredViewAsType(ButterKnifeUtils.findRequiredView(view, R.id.rl_image_container, "field 'rl_image_container'"), R.id.rl_image_container, "field 'rl_image_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
