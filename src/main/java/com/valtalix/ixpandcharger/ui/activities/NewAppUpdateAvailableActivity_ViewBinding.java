/*
 * Binds the update button of a NewAppUpdateAvailableActivity layout so that each tap calls the
 * activity's onUpdate through an UpdateClickListener. The unbind method leaves that listener
 * attached.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import static viewbinding.ButterKnifeUtils.requireView;
import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class NewAppUpdateAvailableActivity_ViewBinding implements Unbinder {
  public NewAppUpdateAvailableActivity_ViewBinding(NewAppUpdateAvailableActivity activity,
      View view) {
    requireView(view, R.id.btnUpdate, "method 'onUpdate'").setOnClickListener(new UpdateClickListener(activity));
  }

  @Override
  public void unbind() {
  }
}
