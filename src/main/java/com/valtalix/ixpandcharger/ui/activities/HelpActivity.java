/*
 * Shows the help screen and starts one of three destinations from it. Tips and the product-guide
 * options open in-app without a transition animation through DeviceHelper. The help portal goes to
 * whatever app handles a view intent. In onCreate, mToolbar is null until ButterKnife.bind fills
 * it, so binding must come before the toolbar is used.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.charger.support.DeviceHelper;
import base.BaseActivity;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

/**
 * Help screen opened from the home drawer: tips and tricks, the online help portal and the user
 * manual. The toolbar and the three rows are bound by HelpActivity_ViewBinding.
 */
public class HelpActivity extends BaseActivity {

    public Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding looks views up in the inflated layout, so it must follow setContentView;
        // otherwise mToolbar stays null and the next two calls fail.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The navigation icon acts as back, so leaving help returns to whichever screen opened it.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void onTipsAndTricksClicked() {
        DeviceHelper.startActivityNoAnimation(this, new Intent(this, TipsAndTricksActivity.class));
    }

    /** The help portal opens in a browser; without one, the error is shown as a toast. */
    public void onHelpPortalClicked() {
        try {
            Intent browse = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the browser run in its own task instead of stacking on this one.
            browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browse.setData(Uri.parse(getResources().getString(R.string.str_help_url)));
            startActivity(browse);
        } catch (Exception e) {
            // Every exception is caught, not only a missing handler, so the screen stays open and
            // the user sees the message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** The user manual is the in-app product guide, opened on its options as the onboarding does. */
    public void onUserManualClick() {
        DeviceHelper.startActivityNoAnimation(this, new Intent(this, ProductGuideOptionActivity.class));
    }
}
