/*
 * Wires an OtherNetworkActivity to its inflated layout. The constructor looks up each required
 * view by resource id, casts it to the widget type the activity field expects and stores it in
 * that field. It then attaches click listeners that call back into the activity. The listeners
 * share no state beyond the activity reference they are built with. The activity's view fields
 * stay unset until this binding is constructed with the root view.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class OtherNetworkActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup and cast pairs the resource id with a description naming the activity field or
     * method it feeds. The view argument must be the root that contains every listed id, because
     * each lookup is a required one.
     */
    public OtherNetworkActivity_ViewBinding(OtherNetworkActivity activity, View view) {
        activity.mNetworkNameEditText = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.edittext_network_name, "field 'mNetworkNameEditText'"), R.id.edittext_network_name, "field 'mNetworkNameEditText'", EditText.class);
        activity.mSecurityTypeTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textview_security_type, "field 'mSecurityTypeTextView'"), R.id.textview_security_type, "field 'mSecurityTypeTextView'", TextView.class);
        activity.mPasswordEditText = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.etPassword, "field 'mPasswordEditText'"), R.id.etPassword, "field 'mPasswordEditText'", EditText.class);
        activity.mPasswordConstraintLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.constraintlayout_password, "field 'mPasswordConstraintLayout'"), R.id.constraintlayout_password, "field 'mPasswordConstraintLayout'", ConstraintLayout.class);
        activity.toolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The continue button is looked up once and reused for both its field and its click
        // listener, which is why its description names both uses.
        View continueView = ButterKnifeUtils.findRequiredView(view, R.id.btnContinue, "field 'mContinueButton' and method 'onClickContinue'");
        activity.mContinueButton = ButterKnifeUtils.castView(continueView, R.id.btnContinue, "field 'mContinueButton'", Button.class);
        // The listener goes on the same view object that was just cast, so the field and the click
        // target are always the same view.
        continueView.setOnClickListener(new OtherNetworkActivity_ViewBinding$ContinueClickListener(activity));
        activity.mWholeLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.whole_layout, "field 'mWholeLayout'"), R.id.whole_layout, "field 'mWholeLayout'", ConstraintLayout.class);
        activity.mProgressAnimationWebview = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.webview_progress_animation, "field 'mProgressAnimationWebview'"), R.id.webview_progress_animation, "field 'mProgressAnimationWebview'", WebView.class);
        activity.mHeaderTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textview_header, "field 'mHeaderTextView'"), R.id.textview_header, "field 'mHeaderTextView'", TextView.class);
        activity.clDataLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.clDataLayout, "field 'clDataLayout'"), R.id.clDataLayout, "field 'clDataLayout'", ConstraintLayout.class);
        activity.clSidelinkFailedLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.clSidelinkFailedLayout, "field 'clSidelinkFailedLayout'"), R.id.clSidelinkFailedLayout, "field 'clSidelinkFailedLayout'", ConstraintLayout.class);
        activity.tvSideLinkFailSubtitle = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.sideLinkFailSubtitle, "field 'tvSideLinkFailSubtitle'"), R.id.sideLinkFailSubtitle, "field 'tvSideLinkFailSubtitle'", TextView.class);
        activity.clWifiConnected = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.clWifiConnected, "field 'clWifiConnected'"), R.id.clWifiConnected, "field 'clWifiConnected'", ConstraintLayout.class);
        activity.tvWifiConnectedHeader = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvWifiConnectedHeader, "field 'tvWifiConnectedHeader'"), R.id.tvWifiConnectedHeader, "field 'tvWifiConnectedHeader'", TextView.class);
        activity.ivWifiConnected = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.ivWifiConnected, "field 'ivWifiConnected'"), R.id.ivWifiConnected, "field 'ivWifiConnected'", ImageView.class);
        activity.tvWifiConnectedDesc = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvWifiConnectedDesc, "field 'tvWifiConnectedDesc'"), R.id.tvWifiConnectedDesc, "field 'tvWifiConnectedDesc'", TextView.class);
        activity.clSidelinkFailedLayoutAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.clSidelinkFailedLayoutAdmin, "field 'clSidelinkFailedLayoutAdmin'"), R.id.clSidelinkFailedLayoutAdmin, "field 'clSidelinkFailedLayoutAdmin'", ConstraintLayout.class);
        activity.subTitleTextAdminPin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.subTitleTextAdminPin, "field 'subTitleTextAdminPin'"), R.id.subTitleTextAdminPin, "field 'subTitleTextAdminPin'", TextView.class);
        activity.subTitleTextAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.subTitleTextAdmin, "field 'subTitleTextAdmin'"), R.id.subTitleTextAdmin, "field 'subTitleTextAdmin'", TextView.class);
        // Retry and choose-another-network each exist in a normal and an admin layout. Both views
        // of a pair reach the same activity method through separate listener classes, and none of
        // these four views is kept in a field.
        ButterKnifeUtils.findRequiredView(view, R.id.btnRetry, "method 'onRetryClick'").setOnClickListener(new OtherNetworkActivity_ViewBinding$RetryClickListener(activity));
        ButterKnifeUtils.findRequiredView(view, R.id.btnRetryAdmin, "method 'onRetryClick'").setOnClickListener(new AdminRetryClickListener(activity));
        ButterKnifeUtils.findRequiredView(view, R.id.btnChooseAnotherNetwork, "method 'chooseAnotherNetwork'").setOnClickListener(new ChooseNetworkClickListener(activity));
        ButterKnifeUtils.findRequiredView(view, R.id.btnChooseAnotherNetworkAdmin, "method 'chooseAnotherNetwork'").setOnClickListener(new AdminChooseNetworkClickListener(activity));
        // The security row is bound only for clicks; tapping it reaches onSecurityLayoutClick
        // through SecurityClickListener.
        ButterKnifeUtils.findRequiredView(view, R.id.constraintlayout_security, "method 'onSecurityLayoutClick'").setOnClickListener(new SecurityClickListener(activity));
    }

    /**
     * Empty body: unbinding leaves the activity's fields pointing at their views and every
     * listener still attached.
     */
    @Override
    public void unbind() {
    }
}
