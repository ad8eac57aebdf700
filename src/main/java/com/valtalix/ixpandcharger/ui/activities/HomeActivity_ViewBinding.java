/*
 * Connects HomeActivity to its inflated layout. The constructor looks up each view by id in
 * source, casts it to the widget type of the matching activity field and stores it there. For
 * views tied to a handler, it attaches a small debounced listener that calls the matching
 * HomeActivity method. Some views only fill a field, and the last five only get a listener.
 * Nothing else keeps state, and unbind has an empty body.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Every id listed must already be present in source, so this runs after the activity's layout is
   * in place; findRequiredView throws when an id is absent, with the description string, which
   * names the field and method, in the message.
   */
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    // view is reassigned inside each castView argument so the setOnClickListener that follows
    // attaches to the view just found, not to an earlier one.
    View view;
    // castView checks the found view against TextView.class and throws if the layout holds a
    // different widget type under navSettings.
    target.navSettings = Utils.castView(view = Utils.findRequiredView(source, R.id.navSettings, "field 'navSettings' and method 'onNavSettingsClick'"), R.id.navSettings, "field 'navSettings'", TextView.class);
    view.setOnClickListener(new NavSettingsClickListener(target));
    target.navChargerName = Utils.castView(view = Utils.findRequiredView(source, R.id.navChargerName, "field 'navChargerName' and method 'onChargerNameClick'"), R.id.navChargerName, "field 'navChargerName'", TextView.class);
    view.setOnClickListener(new ChargerNameClickListener(target));
    target.navFreeUp = Utils.castView(view = Utils.findRequiredView(source, R.id.navFreeUp, "field 'navFreeUp' and method 'onNavFreeUpClick'"), R.id.navFreeUp, "field 'navFreeUp'", TextView.class);
    view.setOnClickListener(new NavFreeUpClickListener(target));
    target.navFeedback = Utils.castView(view = Utils.findRequiredView(source, R.id.navFeedback, "field 'navFeedback' and method 'onFeedbackClick'"), R.id.navFeedback, "field 'navFeedback'", TextView.class);
    view.setOnClickListener(new FeedbackClickListener(target));
    target.btnRestore = Utils.castView(view = Utils.findRequiredView(source, R.id.btnRestore, "field 'btnRestore' and method 'onRestore'"), R.id.btnRestore, "field 'btnRestore'", Button.class);
    view.setOnClickListener(new RestoreClickListener(target));
    // From here to progressOverlay the views are bound to fields only; no listener is set, so taps
    // on them reach no handler from this binding.
    target.rlFilterLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.rlFilterLayout, "field 'rlFilterLayout'"), R.id.rlFilterLayout, "field 'rlFilterLayout'", RelativeLayout.class);
    target.tvFilter = Utils.castView(view = Utils.findRequiredView(source, R.id.tvFilter, "field 'tvFilter'"), R.id.tvFilter, "field 'tvFilter'", TextView.class);
    target.NavUsePrivate = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_use_private, "field 'NavUsePrivate'"), R.id.nav_use_private, "field 'NavUsePrivate'", TextView.class);
    target.btnTimeLine = Utils.castView(view = Utils.findRequiredView(source, R.id.btnTimeline, "field 'btnTimeLine' and method 'onTimelineClick'"), R.id.btnTimeline, "field 'btnTimeLine'", ImageView.class);
    view.setOnClickListener(new TimelineClickListener(target));
    target.mUserAccountRelativeLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.rlUserAccount, "field 'mUserAccountRelativeLayout' and method 'onUserAccountClick'"), R.id.rlUserAccount, "field 'mUserAccountRelativeLayout'", RelativeLayout.class);
    view.setOnClickListener(new UserAccountClickListener(target));
    // The user account area has two separate views: rlUserAccount calls onUserAccountClick, while
    // the card mlUserAccount calls onUserAccountLoginClick.
    target.mUserAccountMaterialCardView = Utils.castView(view = Utils.findRequiredView(source, R.id.mlUserAccount, "field 'mUserAccountMaterialCardView' and method 'onUserAccountLoginClick'"), R.id.mlUserAccount, "field 'mUserAccountMaterialCardView'", MaterialCardView.class);
    view.setOnClickListener(new UserAccountLoginClickListener(target));
    target.llUserProfile = Utils.castView(view = Utils.findRequiredView(source, R.id.llUserProfile, "field 'llUserProfile'"), R.id.llUserProfile, "field 'llUserProfile'", LinearLayout.class);
    target.tvNavUserName = Utils.castView(view = Utils.findRequiredView(source, R.id.tvNavUserName, "field 'tvNavUserName'"), R.id.tvNavUserName, "field 'tvNavUserName'", TextView.class);
    target.tvNavUserEmail = Utils.castView(view = Utils.findRequiredView(source, R.id.tvNavUserEmail, "field 'tvNavUserEmail'"), R.id.tvNavUserEmail, "field 'tvNavUserEmail'", TextView.class);
    target.txtTitle = Utils.castView(view = Utils.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'"), R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.llIncompatiblePhone = Utils.castView(view = Utils.findRequiredView(source, R.id.llIncompatiblePhone, "field 'llIncompatiblePhone'"), R.id.llIncompatiblePhone, "field 'llIncompatiblePhone'", LinearLayout.class);
    target.progressOverlay = Utils.castView(view = Utils.findRequiredView(source, R.id.progressOverlay, "field 'progressOverlay'"), R.id.progressOverlay, "field 'progressOverlay'", FrameLayout.class);
    // These five views get listeners but no field, so HomeActivity holds no reference to them
    // after binding.
    view = Utils.findRequiredView(source, R.id.tvCustomerSupport, "method 'onCustomerSupportClick'");
    view.setOnClickListener(new CustomerSupportClickListener(target));
    view = Utils.findRequiredView(source, R.id.btnFilter, "method 'filterButtonClicked'");
    view.setOnClickListener(new FilterButtonClickListener(target));
    view = Utils.findRequiredView(source, R.id.navHelp, "method 'onHelpClick'");
    view.setOnClickListener(new HelpClickListener(target));
    view = Utils.findRequiredView(source, R.id.navAbout, "method 'onAboutClick'");
    view.setOnClickListener(new AboutClickListener(target));
    view = Utils.findRequiredView(source, R.id.navProductGuide, "method 'onProductGuideClick'");
    view.setOnClickListener(new ProductGuideClickListener(target));
  }

  /**
   * Fields and listeners assigned in the constructor stay in place after this call.
   */
  @Override
  public void unbind() {
  }
}
