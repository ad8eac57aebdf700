package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import static bindutils.ButterKnifeUtils.requireView;
import static bindutils.ButterKnifeUtils.requireViewAs;
import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

/**
 * Binds fields and click handlers of the update screen; each view's type is checked when bound.
 */
public class NewUpdateAvailableActivity_ViewBinding implements Unbinder {
  public NewUpdateAvailableActivity_ViewBinding(NewUpdateAvailableActivity activity, View view) {
    activity.mTitleTextView = requireViewAs(requireView(view, R.ViewIds.titleText, "field 'mTitleTextView'"), R.ViewIds.titleText, "field 'mTitleTextView'", TextView.class);
    View updateView;
    // The update button is looked up once and used both as a field and as a click target.
    updateView = requireView(view, R.ViewIds.btnUpdate, "field 'mUpdateButton' and method 'onClick'");
    activity.mUpdateButton = requireViewAs(updateView, R.ViewIds.btnUpdate, "field 'mUpdateButton'", Button.class);
    updateView.setOnClickListener(new UpdateButtonClickListener(activity));
    activity.mSubTitleTextView = requireViewAs(requireView(view, R.ViewIds.subTitleText, "field 'mSubTitleTextView'"), R.ViewIds.subTitleText, "field 'mSubTitleTextView'", TextView.class);
    activity.layNewUpdate = requireViewAs(requireView(view, R.ViewIds.layNewUpdate, "field 'layNewUpdate'"), R.ViewIds.layNewUpdate, "field 'layNewUpdate'", ConstraintLayout.class);
    activity.layFirmwareFailure = requireViewAs(requireView(view, R.ViewIds.layFirmwareFailure, "field 'layFirmwareFailure'"), R.ViewIds.layFirmwareFailure, "field 'layFirmwareFailure'", ConstraintLayout.class);
    activity.tvWelcome = requireViewAs(requireView(view, R.ViewIds.tvWelcome, "field 'tvWelcome'"), R.ViewIds.tvWelcome, "field 'tvWelcome'", TextView.class);
    activity.txtSubtitle = requireViewAs(requireView(view, R.ViewIds.txtSubtitle, "field 'txtSubtitle'"), R.ViewIds.txtSubtitle, "field 'txtSubtitle'", TextView.class);
    activity.mNewUpdateImageView = requireViewAs(requireView(view, R.ViewIds.newUpdateImageView, "field 'mNewUpdateImageView'"), R.ViewIds.newUpdateImageView, "field 'mNewUpdateImageView'", ImageView.class);
    activity.mSuccessImageView = requireViewAs(requireView(view, R.ViewIds.successImageView, "field 'mSuccessImageView'"), R.ViewIds.successImageView, "field 'mSuccessImageView'", ImageView.class);
    activity.progressOverlay = requireViewAs(requireView(view, R.ViewIds.progressOverlay, "field 'progressOverlay'"), R.ViewIds.progressOverlay, "field 'progressOverlay'", FrameLayout.class);
    // Retry and contact support have no fields and go to the same onClick, which splits by view
    // id.
    requireView(view, R.ViewIds.btnRetry, "method 'onClick'").setOnClickListener(new RetryClickListener(activity));
    requireView(view, R.ViewIds.btnContactSupport, "method 'onClick'").setOnClickListener(new ContactSupportClickListener(activity));
  }
}
