/*
 * Hand-written view binding for CustomerSupportActivity. It finds each view in the inflated layout
 * and casts it into the matching field, then installs click listeners that route the back icon,
 * Get Help and Try Again to onBackClick, onGetHelpClick and onTryAgain.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import viewbinding.ButterKnifeUtils;

import com.valtalix.ixpandcharger.R;

public class CustomerSupportActivity_ViewBinding implements Unbinder {
    public CustomerSupportActivity_ViewBinding(CustomerSupportActivity customerSupportActivity, View view) {
        // The back view is fetched once and used for both the ivBack field and its listener.
        View backView = ButterKnifeUtils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
        customerSupportActivity.ivBack = ButterKnifeUtils.castView(backView, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView.setOnClickListener(new CustomerSupportActivity_ViewBinding$BackClickListener(customerSupportActivity));
        // tvWelcome is the only view here fetched with plain findViewById rather than
        // findRequiredView.
        customerSupportActivity.tvWelcome = ButterKnifeUtils.castView(view.findViewById(R.id.tvWelcome), R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
        customerSupportActivity.dataLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.dataLayout, "field 'dataLayout'"), R.id.dataLayout, "field 'dataLayout'", ConstraintLayout.class);
        customerSupportActivity.progressLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.progressLayout, "field 'progressLayout'"), R.id.progressLayout, "field 'progressLayout'", ConstraintLayout.class);
        customerSupportActivity.webviewBg = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.webviewBg, "field 'webviewBg'"), R.id.webviewBg, "field 'webviewBg'", WebView.class);
        customerSupportActivity.ivBannerImage = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.ivBannerImage, "field 'ivBannerImage'"), R.id.ivBannerImage, "field 'ivBannerImage'", ImageView.class);
        // The Get Help and Try Again buttons get listeners only and are not stored in any field.
        ButterKnifeUtils.findRequiredView(view, R.id.btnGetHelp, "method 'onGetHelpClick'").setOnClickListener(new GetHelpClickListener(customerSupportActivity));
        ButterKnifeUtils.findRequiredView(view, R.id.btnTryAgain, "method 'onTryAgain'").setOnClickListener(new TryAgainClickListener(customerSupportActivity));
    }

    /**
     * Nothing is released here: fields and listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}
