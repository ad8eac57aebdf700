/*
 * Bottom sheet offering a switch-to-direct-link action and Cancel. Unlike the photo sheets, it
 * exposes no LiveData result, and Cancel closes the sheet itself. Listeners are attached by
 * SwitchToDirectLinkBottomSheet_ViewBinding during ButterKnife.bind in onCreateView.
 */
package com.valtalix.ixpandcharger.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valtalix.ixpandcharger.R;

public class SwitchToDirectLinkBottomSheet extends BottomSheetDialogFragment {

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment attaches the returned view.
        View view = inflater.inflate(R.layout.bottom_sheet_switch_to_direct_link, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick
    public void switchToDirectLink() {
    }

    @OnClick
    public void cancelClicked() {
        // Closes the sheet directly, so no observer takes part in cancelling.
        dismiss();
    }
}
