/*
 * Fills the four view fields of a SidelinkNetworksAdapter.ViewHolder from a network row. Each view
 * is fetched with findRequiredView under its id and field label, then cast to its expected class
 * by castView.
 */
package com.valtalix.ixpandcharger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class SidelinkNetworksAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * All binding happens here; the holder's fields are set once per row view.
     */
    public SidelinkNetworksAdapter$ViewHolder_ViewBinding(
            SidelinkNetworksAdapter.ViewHolder h,
            View view
    ) {
        h.tvNWName = ButterKnifeUtils.castView(
                ButterKnifeUtils.findRequiredView(view, R.id.tvNWName, "field 'tvNWName'"),
                R.id.tvNWName,
                "field 'tvNWName'",
                TextView.class
        );

        h.ivSignal = ButterKnifeUtils.castView(
                ButterKnifeUtils.findRequiredView(view, R.id.ivSignal, "field 'ivSignal'"),
                R.id.ivSignal,
                "field 'ivSignal'",
                ImageView.class);

        h.ivSecured = ButterKnifeUtils.castView(
                ButterKnifeUtils.findRequiredView(view, R.id.ivSecured, "field 'ivSecured'"),
                R.id.ivSecured,
                "field 'ivSecured'",
                ImageView.class);

        h.tvCurrentlyConnected = ButterKnifeUtils.castView(
                ButterKnifeUtils.findRequiredView(view, R.id.tvCurrentlyConnected, "field 'tvCurrentlyConnected'"),
                R.id.tvCurrentlyConnected,
                "field 'tvCurrentlyConnected'",
                TextView.class
        );

    }

    /**
     * Empty, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
