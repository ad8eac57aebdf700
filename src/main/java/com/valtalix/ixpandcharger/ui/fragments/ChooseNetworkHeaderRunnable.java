package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.charger.support.DeviceHelper;

/**
 * Switches the network screen to its progress state, with a header from textResId.
 */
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
        // Failure layouts and data are hidden first so only the spinner and header remain.
        this.fragment.clSidelinkFailedLayout.setVisibility(8);
        this.fragment.clSidelinkFailedLayoutAdmin.setVisibility(8);
        this.fragment.dataLayout.setVisibility(8);
        this.fragment.progressAnimation.setVisibility(0);
        TextView tvHeader = this.fragment.tvHeader;
        tvHeader.setText(this.activity.getString(this.textResId));
        // The alignment is derived from the same resolved header string that was just set.
        this.fragment.tvHeader.setTextAlignment(DeviceHelper.getSetupProgressStep(this.activity.getString(this.textResId)));
        this.fragment.tvHeader.setVisibility(0);
        DeviceHelper.initSpinnerWebView(this.fragment.progressAnimation);
    }
}
