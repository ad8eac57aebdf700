/*
 * Finds the required toolbar view in source, checks that it is a Toolbar and stores it in the
 * activity's mToolbar; findRequiredView throws when the id is absent, and castView throws on a
 * different widget type.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class HowChargerBacksUpFactsActivity_ViewBinding implements Unbinder {
  public HowChargerBacksUpFactsActivity_ViewBinding(HowChargerBacksUpFactsActivity target,
      View source) {
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
