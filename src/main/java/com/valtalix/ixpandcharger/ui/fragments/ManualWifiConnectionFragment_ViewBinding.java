/*
 * Wires three buttons of the manual Wi-Fi screen to fragment actions. The direct-link and retry
 * direct-link buttons both lead to onContinue through separate listener classes, and the sidelink
 * button leads to onSidelinkSettings. No fields are set on the fragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ManualWifiConnectionFragment_ViewBinding implements Unbinder {
    public ManualWifiConnectionFragment_ViewBinding(ManualWifiConnectionFragment manualWifiConnectionFragment, View view) {
        ButterKnifeUtils.findRequiredView(view, R.id.btnActDirectLink, "method 'onContinue'").setOnClickListener(new ManualWifiConnectionFragment_ViewBinding$ContinueClickListener(manualWifiConnectionFragment));
        ButterKnifeUtils.findRequiredView(view, R.id.btnActRetryDirectLink, "method 'onContinue'").setOnClickListener(new RetryContinueClickListener(manualWifiConnectionFragment));
        ButterKnifeUtils.findRequiredView(view, R.id.btnActSidelink, "method 'onSidelinkSettings'").setOnClickListener(new SidelinkSettingsClickListener(manualWifiConnectionFragment));
    }

    @Override
    public void unbind() {
    }
}
