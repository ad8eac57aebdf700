/*
 * Switches the choose-network screen from loading to its data view: it shows the data layout,
 * hides the progress animation, and sets the header to the select-a-network text while hiding it.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import com.valtalix.ixpandcharger.R;

public final class ChooseNetworkSelectRunnable implements Runnable {
    
    public final ChooseNetworkFragment fragment;
    
    public ChooseNetworkSelectRunnable(ChooseNetworkFragment chooseNetworkFragment) {
        this.fragment = chooseNetworkFragment;
    }
    
    @Override public final void run() {
        this.fragment.dataLayout.setVisibility(View.VISIBLE);
        this.fragment.tvHeader.setText(this.fragment.getString(R.string.select_a_network));
        // The text is set even though the header is hidden, so the header already holds it if it
        // is shown again.
        this.fragment.tvHeader.setVisibility(View.GONE);
        this.fragment.progressAnimation.setVisibility(View.GONE);
    }
}
