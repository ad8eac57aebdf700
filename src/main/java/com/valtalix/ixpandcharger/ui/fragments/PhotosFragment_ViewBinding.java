/*
 * Connects a photos fragment to its inflated layout. Each view is looked up by id in the source
 * view and stored in a field of the target fragment. Two optional views also get debounced click
 * listeners that call back into the fragment. Views fetched with findRequiredView must exist in
 * the layout or binding throws. Views fetched with plain findViewById may be absent, and then
 * their field stays null. All the work happens in the constructor, so it must run after inflation
 * and before the fragment reads any bound field.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class PhotosFragment_ViewBinding implements Unbinder {
  public PhotosFragment_ViewBinding(PhotosFragment target, View source) {
    // This view is required, so a layout without rvPhotoTimeline fails here instead of leaving a
    // null field.
    target.rvPhotoTimeline = Utils.castView(Utils.findRequiredView(source, R.id.rvPhotoTimeline, "field 'rvPhotoTimeline'"), R.id.rvPhotoTimeline, "field 'rvPhotoTimeline'", RecyclerView.class);
    target.progressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'", WebView.class);
    // This view is stored as a plain View with no cast or required check, and it is null when the
    // layout lacks it.
    target.viewBackupStatus = source.findViewById(R.id.viewBackupStatus);
    target.tvBackupStatus = Utils.castView(source.findViewById(R.id.tvBackupStatus), R.id.tvBackupStatus, "field 'tvBackupStatus'", TextView.class);
    // The close button is both kept as a field and given a listener that calls closeBackupStatus.
    // The null check lets layouts without this button still bind.
    View view = source.findViewById(R.id.btnClose);
    target.btnclose = view;
    if (view != null) {
      view.setOnClickListener(new PhotosFragment_ViewBinding$a(target));
    }
    target.ivBackupItemThumb = Utils.castView(source.findViewById(R.id.ivBackupItemThumb), R.id.ivBackupItemThumb, "field 'ivBackupItemThumb'", ImageView.class);
    target.backupProgressBar = Utils.castView(source.findViewById(R.id.backupProgressBar), R.id.backupProgressBar, "field 'backupProgressBar'", ProgressBar.class);
    target.ivResumePauseBackup = Utils.castView(source.findViewById(R.id.ivResumePauseBackup), R.id.ivResumePauseBackup, "field 'ivResumePauseBackup'", ImageView.class);
    target.emptyLayout = Utils.castView(source.findViewById(R.id.emptyLayout), R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyLayoutDesc = Utils.castView(source.findViewById(R.id.emptyLayoutDesc), R.id.emptyLayoutDesc, "field 'emptyLayoutDesc'", TextView.class);
    // This view is required like the timeline, so binding throws if linearlayout_photos is
    // missing.
    target.mPhotosLinearLayout = Utils.castView(Utils.findRequiredView(source, R.id.linearlayout_photos, "field 'mPhotosLinearLayout'"), R.id.linearlayout_photos, "field 'mPhotosLinearLayout'", LinearLayout.class);
    // The resume/pause row follows the close-button pattern. The raw view receives the click
    // listener, while the cast field keeps it as a LinearLayout.
    View resumePauseView = source.findViewById(R.id.llResumePauseBackup);
    target.llResumePauseBackup = Utils.castView(resumePauseView, R.id.llResumePauseBackup, "field 'llResumePauseBackup'", LinearLayout.class);
    if (resumePauseView != null) {
      resumePauseView.setOnClickListener(new PhotosFragment_ViewBinding$b(target));
    }
    // The six backup/restore state cards are kept as plain Views, and each one is null when the
    // layout omits it.
    target.clBackupRestorePreparingCard = source.findViewById(R.id.clBackupRestorePreparingCard);
    target.clBackupRestoreCompleteCard = source.findViewById(R.id.clBackupRestoreCompleteCard);
    target.clBackupRestoreInProgressCard = source.findViewById(R.id.clBackupRestoreInProgressCard);
    target.clBackupRestoreFailedCard = source.findViewById(R.id.clBackupRestoreFailedCard);
    target.clBackupRestorePausedCard = source.findViewById(R.id.clBackupRestorePausedCard);
    target.clBackupUpToDateCard = source.findViewById(R.id.clBackupUpToDateCard);
    target.backupRestoreProgressBar = Utils.castView(source.findViewById(R.id.backupRestoreProgressBar), R.id.backupRestoreProgressBar, "field 'backupRestoreProgressBar'", ProgressBar.class);
  }

  /**
   * Nothing is cleared here, so the fragment's fields and listeners stay as binding left them.
   */
  @Override
  public void unbind() {
  }
}
