/*
 * Switches the choose-network screen into a loading state. It hides both failure layouts and the
 * data layout, shows the progress animation and sets the header to the given string resource.
 * DeviceHelper derives the header's alignment from that text. The spinner is started last, after
 * the progress view has been made visible.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.charger.support.DeviceHelper;

public final class ChooseNetworkHeaderRunnable implements Runnable {
    
    public final ChooseNetworkFragment fragment;
    public final Activity activity;
    public final int textResId;
    
    public ChooseNetworkHeaderRunnable(ChooseNetworkFragment chooseNetworkFragment, FragmentActivity fragmentActivity, int i) {
        this.fragment = chooseNetworkFragment;
        this.activity = fragmentActivity;
        this.textResId = i;
    }
    
    @Override public final void run() {
        this.fragment.clSidelinkFailedLayout.setVisibility(View.GONE);
        this.fragment.clSidelinkFailedLayoutAdmin.setVisibility(View.GONE);
        this.fragment.dataLayout.setVisibility(View.GONE);
        this.fragment.progressAnimation.setVisibility(View.VISIBLE);
        TextView tvHeader = this.fragment.tvHeader;
        tvHeader.setText(this.activity.getString(this.textResId));
        // The same resource is resolved again, so the alignment is computed from the exact text
        // that is shown.
        this.fragment.tvHeader.setTextAlignment(DeviceHelper.getSetupProgressStep(this.activity.getString(this.textResId)));
        this.fragment.tvHeader.setVisibility(View.VISIBLE);
        DeviceHelper.initSpinnerWebView(this.fragment.progressAnimation);
    }
}
