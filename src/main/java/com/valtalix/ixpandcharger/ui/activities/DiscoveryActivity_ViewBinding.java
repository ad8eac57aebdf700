/*
 * Binds a DiscoveryActivity to its inflated view tree by filling eight view fields and wiring four
 * buttons. Each field is found in the source view by its resource id and cast to the class of the
 * target field. Then four click listeners are attached to the retry and settings buttons of the
 * two error layouts, the plain one and the admin one. Both retry buttons call onRetry, and both
 * settings buttons call goToDeviceSettings. unbind does nothing, so fields and listeners stay set
 * for as long as the activity object lives.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ButterKnifeUtils;
import viewbinding.ClickListener;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class DiscoveryActivity_ViewBinding implements Unbinder {
  /**
   * Every field assignment pairs a required-view lookup with a cast to that field's declared type.
   * The quoted text names the field or method that the lookup serves.
   */
  public DiscoveryActivity_ViewBinding(DiscoveryActivity target, View source) {
    target.clContainerLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.clContainerLayout, "field 'clContainerLayout'"), R.id.clContainerLayout, "field 'clContainerLayout'", ConstraintLayout.class);
    target.clBleErrrorLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.clBleErrrorLayout, "field 'clBleErrrorLayout'"), R.id.clBleErrrorLayout, "field 'clBleErrrorLayout'", ConstraintLayout.class);
    target.clBleErrrorLayoutAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.clBleErrrorLayoutAdmin, "field 'clBleErrrorLayoutAdmin'"), R.id.clBleErrrorLayoutAdmin, "field 'clBleErrrorLayoutAdmin'", ConstraintLayout.class);
    target.subTitleTextAdminPin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.subTitleTextAdminPin, "field 'subTitleTextAdminPin'"), R.id.subTitleTextAdminPin, "field 'subTitleTextAdminPin'", TextView.class);
    target.tvWelcome = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvWelcome, "field 'tvWelcome'"), R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    target.tvWelcomeAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvWelcomeAdmin, "field 'tvWelcomeAdmin'"), R.id.tvWelcomeAdmin, "field 'tvWelcomeAdmin'", TextView.class);
    target.rvSecondaryUser = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.rvSecondaryUser, "field 'rvSecondaryUser'"), R.id.rvSecondaryUser, "field 'rvSecondaryUser'", RecyclerView.class);
    target.rvAdminUser = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.rvAdminUser, "field 'rvAdminUser'"), R.id.rvAdminUser, "field 'rvAdminUser'", RecyclerView.class);

    // The listeners come in pairs that do the same thing. So which of a pair goes to the plain
    // button and which to the admin button does not change behaviour.
    View.OnClickListener onClickListener1;
    onClickListener1 = new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onRetry();
      }
    };
    View.OnClickListener onClickListener0;
    onClickListener0 = new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onRetry();
      }
    };
    View.OnClickListener onClickListener3;
    onClickListener3 = new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.goToDeviceSettings();
      }
    };
    View.OnClickListener onClickListener2;
    onClickListener2 = new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.goToDeviceSettings();
      }
    };
    // The plain and admin error layouts each have their own retry and settings buttons. All four
    // need a listener, or that layout's button does nothing when tapped.
    ButterKnifeUtils.findRequiredView(source, R.id.btnRetry, "method 'onRetry'").setOnClickListener(onClickListener0);
    ButterKnifeUtils.findRequiredView(source, R.id.btnRetryAdmin, "method 'onRetry'").setOnClickListener(onClickListener1);
    ButterKnifeUtils.findRequiredView(source, R.id.btnSettings, "method 'goToDeviceSettings'").setOnClickListener(onClickListener2);
    ButterKnifeUtils.findRequiredView(source, R.id.btnSettingsAdmin, "method 'goToDeviceSettings'").setOnClickListener(onClickListener3);
  }

  /**
   * Nothing is released here. The target keeps its view references and the buttons keep their
   * listeners.
   */
  @Override
  public void unbind() {
  }
}
