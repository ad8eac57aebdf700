/*
 * Binds NewUpdateAvailableActivity's layout. It assigns the title, subtitle, update button, both
 * images, the progress overlay and the two container layouts to the activity's fields. It also
 * attaches listeners to the update, retry and contact-support buttons. All three listeners call
 * the same activity.onClick, which switches on the view id, so the ids bound here must match the
 * cases there.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import static viewbinding.ButterKnifeUtils.requireView;
import static viewbinding.ButterKnifeUtils.requireViewAs;
import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class NewUpdateAvailableActivity_ViewBinding implements Unbinder {
  public NewUpdateAvailableActivity_ViewBinding(NewUpdateAvailableActivity activity, View view) {
    activity.mTitleTextView = requireViewAs(requireView(view, R.id.titleText, "field 'mTitleTextView'"), R.id.titleText, "field 'mTitleTextView'", TextView.class);
    // The update button is looked up once and used twice: as the mUpdateButton field and as the
    // click target. Its description names both the field and the method.
    View updateView;
    updateView = requireView(view, R.id.btnUpdate, "field 'mUpdateButton' and method 'onClick'");
    activity.mUpdateButton = requireViewAs(updateView, R.id.btnUpdate, "field 'mUpdateButton'", Button.class);
    updateView.setOnClickListener(new UpdateButtonClickListener(activity));
    activity.mSubTitleTextView = requireViewAs(requireView(view, R.id.subTitleText, "field 'mSubTitleTextView'"), R.id.subTitleText, "field 'mSubTitleTextView'", TextView.class);
    activity.layNewUpdate = requireViewAs(requireView(view, R.id.layNewUpdate, "field 'layNewUpdate'"), R.id.layNewUpdate, "field 'layNewUpdate'", ConstraintLayout.class);
    activity.layFirmwareFailure = requireViewAs(requireView(view, R.id.layFirmwareFailure, "field 'layFirmwareFailure'"), R.id.layFirmwareFailure, "field 'layFirmwareFailure'", ConstraintLayout.class);
    activity.tvWelcome = requireViewAs(requireView(view, R.id.tvWelcome, "field 'tvWelcome'"), R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    activity.txtSubtitle = requireViewAs(requireView(view, R.id.txtSubtitle, "field 'txtSubtitle'"), R.id.txtSubtitle, "field 'txtSubtitle'", TextView.class);
    activity.mNewUpdateImageView = requireViewAs(requireView(view, R.id.newUpdateImageView, "field 'mNewUpdateImageView'"), R.id.newUpdateImageView, "field 'mNewUpdateImageView'", ImageView.class);
    activity.mSuccessImageView = requireViewAs(requireView(view, R.id.successImageView, "field 'mSuccessImageView'"), R.id.successImageView, "field 'mSuccessImageView'", ImageView.class);
    activity.progressOverlay = requireViewAs(requireView(view, R.id.progressOverlay, "field 'progressOverlay'"), R.id.progressOverlay, "field 'progressOverlay'", FrameLayout.class);
    // Retry and contact support are bound only as click targets, and no field holds them, so the
    // activity cannot reach these views through fields.
    requireView(view, R.id.btnRetry, "method 'onClick'").setOnClickListener(new RetryClickListener(activity));
    requireView(view, R.id.btnContactSupport, "method 'onClick'").setOnClickListener(new ContactSupportClickListener(activity));
  }

  /**
   * Nothing is cleared, so the fields and listeners set in the constructor remain on the activity
   * and views.
   */
  @Override
  public void unbind() {
  }
}
