/*
 * Binds MediaViewerActivity's view fields to the views found by id in the given source and casts
 * each to the field's declared type. Every lookup is required, so a layout lacking any of the ids
 * fails during binding. The options, close and delete-message close views are stored and also
 * given debouncing listeners that call the matching activity methods. unbind does nothing, so the
 * fields keep their views afterwards.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.widget.PhotoViewPager;

public class MediaViewerActivity_ViewBinding implements Unbinder {
  /**
   * The description strings only name the field and method in the error raised when a view is
   * missing or has the wrong type.
   */
  public MediaViewerActivity_ViewBinding(MediaViewerActivity target, View source) {
    target.vpPhotoBrowser = Utils.castView(Utils.findRequiredView(source, R.id.photoViewPager, "field 'vpPhotoBrowser'"), R.id.photoViewPager, "field 'vpPhotoBrowser'", PhotoViewPager.class);
    target.imgLoading = Utils.castView(Utils.findRequiredView(source, R.id.contentLoadingProgressBar, "field 'imgLoading'"), R.id.contentLoadingProgressBar, "field 'imgLoading'", ContentLoadingProgressBar.class);
    target.cl_main_layout = Utils.castView(Utils.findRequiredView(source, R.id.cl_main_layout, "field 'cl_main_layout'"), R.id.cl_main_layout, "field 'cl_main_layout'", ConstraintLayout.class);
    target.viewerTopBar = Utils.castView(Utils.findRequiredView(source, R.id.viewerTopBar, "field 'viewerTopBar'"), R.id.viewerTopBar, "field 'viewerTopBar'", ConstraintLayout.class);
    target.tvDeleteMessage = Utils.castView(Utils.findRequiredView(source, R.id.tvDeleteMessage, "field 'tvDeleteMessage'"), R.id.tvDeleteMessage, "field 'tvDeleteMessage'", AppCompatTextView.class);
    // One lookup serves both the field and its click listener.
    View view = Utils.findRequiredView(source, R.id.ivDeleteMessageClose, "field 'ivDeleteMessageClose' and method 'onDeleteMessageClose'");
    target.ivDeleteMessageClose = Utils.castView(view, R.id.ivDeleteMessageClose, "field 'ivDeleteMessageClose'", AppCompatImageView.class);
    // The debouncing base class ignores further clicks until the main thread has moved past the
    // first one, so rapid taps call onDeleteMessageClose once.
    view.setOnClickListener(new DeleteMessageClickListener(target));
    view = Utils.findRequiredView(source, R.id.btnOptions, "field 'btnOptions' and method 'optionButtonClicked'");
    target.btnOptions = Utils.castView(view, R.id.btnOptions, "field 'btnOptions'", ImageView.class);
    view.setOnClickListener(new OptionButtonClickListener(target));
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'closeButtonClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    view.setOnClickListener(new CloseButtonClickListener(target));
    // The remaining views are bound only, with no listeners.
    target.clRestoreProgress = Utils.castView(Utils.findRequiredView(source, R.id.clRestoreProgress, "field 'clRestoreProgress'"), R.id.clRestoreProgress, "field 'clRestoreProgress'", ConstraintLayout.class);
    target.tvBackupStatus = Utils.castView(Utils.findRequiredView(source, R.id.tvBackupStatus, "field 'tvBackupStatus'"), R.id.tvBackupStatus, "field 'tvBackupStatus'", TextView.class);
    target.backupProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.backupProgressBar, "field 'backupProgressBar'"), R.id.backupProgressBar, "field 'backupProgressBar'", ProgressBar.class);
    target.ivResumePauseBackup = Utils.castView(Utils.findRequiredView(source, R.id.ivResumePauseBackup, "field 'ivResumePauseBackup'"), R.id.ivResumePauseBackup, "field 'ivResumePauseBackup'", ImageView.class);
    target.ivBackupItemThumb = Utils.castView(Utils.findRequiredView(source, R.id.ivBackupItemThumb, "field 'ivBackupItemThumb'"), R.id.ivBackupItemThumb, "field 'ivBackupItemThumb'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
