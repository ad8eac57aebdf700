/*
 * Binds the month label of a TimelineMonthAdapter.ViewHolder: tvMonth is looked up with
 * findRequiredView and cast to TextView.
 */
package com.valtalix.ixpandcharger.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class TimelineMonthAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * The only binding step happens in this constructor.
     */
    public TimelineMonthAdapter$ViewHolder_ViewBinding(
            TimelineMonthAdapter.ViewHolder h,
            View view
    ) {
        h.tvMonth = ButterKnifeUtils.castView(
                ButterKnifeUtils.findRequiredView(view, R.id.tvMonth, "field 'tvMonth'"),
                R.id.tvMonth,
                "field 'tvMonth'",
                TextView.class
        );
    }

    /**
     * Empty, so tvMonth is not cleared on unbind.
     */
    @Override
    public void unbind() {
    }
}
