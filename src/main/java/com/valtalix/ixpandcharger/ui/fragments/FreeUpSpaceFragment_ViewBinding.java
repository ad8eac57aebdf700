/*
 * Binds a FreeUpSpaceFragment's views and three button handlers from an inflated layout in one
 * constructor pass. Every view here comes from findRequiredView. The fragment's
 * rvFreeUpSpaceTimeline field is read from the rvPhotoTimeline id. unbind does nothing, so
 * bindings and listeners stay in place.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class FreeUpSpaceFragment_ViewBinding implements Unbinder {
  
  public FreeUpSpaceFragment_ViewBinding(FreeUpSpaceFragment target, View source) {
    target.rvFreeUpSpaceTimeline = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.rvPhotoTimeline, "field 'rvFreeUpSpaceTimeline'"), R.id.rvPhotoTimeline, "field 'rvFreeUpSpaceTimeline'", RecyclerView.class);
    target.progressBar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'", WebView.class);
    target.tvFilter = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvFilter, "field 'tvFilter'"), R.id.tvFilter, "field 'tvFilter'", TextView.class);
    target.tvSort = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvSort, "field 'tvSort'"), R.id.tvSort, "field 'tvSort'", TextView.class);
    target.clHeaderTop = ButterKnifeUtils.findRequiredView(source, R.id.clHeaderTop, "field 'clHeaderTop'");
    target.emptyLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'"), R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    // One local view is reused for the three buttons. Each button gets a listener that calls the
    // matching fragment method, for timeline, filter or sort, which is also named in the
    // description string.
    View view = ButterKnifeUtils.findRequiredView(source, R.id.btnTimeline, "method 'timeLineButtonClicked'");
    view.setOnClickListener(new TimelineClickListener(target));
    view = ButterKnifeUtils.findRequiredView(source, R.id.btnFilter, "method 'filterButtonClicked'");
    view.setOnClickListener(new FilterClickListener(target));
    view = ButterKnifeUtils.findRequiredView(source, R.id.btnSort, "method 'sortButtonClicked'");
    view.setOnClickListener(new SortClickListener(target));
  }

    @Override
    public void unbind() {
    }
}
