/*
 * Receives the result of loading a contact's photo for the contact details screen. On success, a
 * non-null bitmap is posted to the UI thread, where it replaces the error placeholder and name
 * with the circular photo. On error, the placeholder and name are shown and the photo view is
 * hidden. Both paths reach the fragment through the load task held at construction.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.graphics.Bitmap;
import android.view.View;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import images.ImageLoadCallback;

public final class ContactImageCallback implements ImageLoadCallback {
    
    public final ContactDetailsFragment.LoadContactTask holder;
    
    public ContactImageCallback(ContactDetailsFragment.LoadContactTask loadContactTask) {
        this.holder = loadContactTask;
    }
    
    /** Shows the loaded contact photo in place of the error placeholder and name. */
    public static void showContactImage(ContactImageCallback callback, Bitmap bitmap) {
        ContactDetailsFragment.LoadContactTask holder = callback.holder;
        holder.fragment.circularViewError.setVisibility(View.GONE);
        ContactDetailsFragment fragment = holder.fragment;
        fragment.tvContactName.setVisibility(View.GONE);
        fragment.circularView.setVisibility(View.VISIBLE);
        fragment.circularView.setImageBitmap(bitmap);
    }
    
    @Override
    public final void onContactImageError(OperationStatus operationStatus, FileEntry2 fileEntry2) {
        // Unlike the success path, this updates the views directly on the calling thread.
        this.holder.fragment.circularViewError.setVisibility(View.VISIBLE);
        this.holder.fragment.tvContactName.setVisibility(View.VISIBLE);
        this.holder.fragment.circularView.setVisibility(View.GONE);
    }
    
    @Override
    public final void onContactImageSuccess(Bitmap bitmap, FileEntry2 fileEntry2) {
        // A null bitmap is skipped, and so is a missing or finishing activity, because the hop to
        // the UI thread needs a live activity.
        if (!(bitmap == null || this.holder.fragment.getActivity() == null || this.holder.fragment.getActivity().isFinishing())) {
            this.holder.fragment.getActivity().runOnUiThread(() -> showContactImage(this, bitmap));
        }
    }
}
