/*
 * Attaches debounced listeners to the direct-link action and Cancel views of the sheet layout.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class SwitchToDirectLinkBottomSheet_ViewBinding implements Unbinder {
    public SwitchToDirectLinkBottomSheet_ViewBinding(SwitchToDirectLinkBottomSheet target, View source) {
        // findRequiredView throws if the ID is missing from the layout, naming the bound method in
        // its message.
        Utils.findRequiredView(source, R.id.textview_switch_to_direct_link, "method 'switchToDirectLink'").setOnClickListener(new SwitchToDirectLinkSwitchClickListener(target));
        Utils.findRequiredView(source, R.id.bottomCancel, "method 'cancelClicked'").setOnClickListener(new SwitchToDirectLinkCancelClickListener(target));
    }

    @Override
    public void unbind() {
    }
}
