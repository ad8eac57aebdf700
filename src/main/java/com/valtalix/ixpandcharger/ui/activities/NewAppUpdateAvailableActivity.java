/*
 * A one-action screen. ButterKnife.bind connects the button to onUpdate, which builds the store
 * link from the running package name, so the link always points at this app's own listing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;

/**
 * Tells that a newer version of the app is available; the update button opens the app's store
 * page. Shown by the activities tab when its update check finds one.
 */
public class NewAppUpdateAvailableActivity extends BaseActivity
{
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_new_update_available);
        // Wires btnUpdate to onUpdate through NewAppUpdateAvailableActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /** Opens the store page of this app, in the store app if there is one, else in a browser. */
    public void onUpdate() {
        // The market: scheme is handled only by an installed store app. NEW_TASK opens that app in
        // its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
