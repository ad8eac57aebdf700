/*
 * Hand-written view binding for ContactDetailActivity. It finds the pager, the progress overlay
 * and the options button in the inflated layout, casts each one into its field, and attaches
 * listeners that route the options and close buttons to showOptions and closeContactDetails.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import viewbinding.ButterKnifeUtils;

import com.valtalix.ixpandcharger.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {
    public ContactDetailActivity_ViewBinding(ContactDetailActivity contactDetailActivity, View view) {
        contactDetailActivity.contactDetailsViewPager = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.contactDetailsViewPager, "field 'contactDetailsViewPager'"), R.id.contactDetailsViewPager, "field 'contactDetailsViewPager'", ViewPager.class);
        contactDetailActivity.progressOverlay = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.progressOverlay, "field 'progressOverlay'"), R.id.progressOverlay, "field 'progressOverlay'", FrameLayout.class);
        // The options view is looked up once and used for both the field and its click listener.
        View optionsView = ButterKnifeUtils.findRequiredView(view, R.id.btnOptions, "field 'mBtnOptionsImageView' and method 'showOptions'");
        contactDetailActivity.mBtnOptionsImageView = ButterKnifeUtils.castView(optionsView, R.id.btnOptions, "field 'mBtnOptionsImageView'", ImageView.class);
        optionsView.setOnClickListener(new OptionsClickListener(contactDetailActivity));
        // The close button has no field. Only its listener is installed.
        ButterKnifeUtils.findRequiredView(view, R.id.btnClose, "method 'closeContactDetails'").setOnClickListener(new CloseClickListener(contactDetailActivity));
    }

    /**
     * Nothing is released here: fields and listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}
