/*
 * Fills the toolbar, the EULA WebView and the toolbar title view of an EULAActivity by looking
 * each one up by id in the source view and casting it. There are no click bindings, and unbind
 * does nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class EULAActivity_ViewBinding implements Unbinder {

  public EULAActivity_ViewBinding(EULAActivity target, View source) {

    target.toolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);

    target.webEULA = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.webEULA, "field 'webEULA'"), R.id.webEULA, "field 'webEULA'", WebView.class);


    // The field name is not the id: R.id.toolbar_title goes into mTitleTextView.
    target.mTitleTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.toolbar_title, "field 'mTitleTextView'"), R.id.toolbar_title, "field 'mTitleTextView'", TextView.class);

  }

  @Override
  public void unbind() {
  }
}
