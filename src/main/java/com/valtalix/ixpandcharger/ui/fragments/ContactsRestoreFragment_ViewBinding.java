/*
 * Fills a ContactsRestoreFragment's view fields from an inflated layout and wires two click
 * listeners. The constructor does all the work in one pass. Views fetched through findRequiredView
 * are expected in every layout. Views fetched with plain findViewById may be absent and are then
 * stored as null. Typed views go through castView, which also receives the id and a field
 * description for its messages. unbind does nothing, so the fragment keeps these references after
 * binding.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class ContactsRestoreFragment_ViewBinding implements Unbinder {
  
  /**
   * Call only after the layout is inflated. recyclerView, swipeContainer, progressBar and
   * mContactsLinearLayout go through findRequiredView, unlike the optional views further down.
   */
  public ContactsRestoreFragment_ViewBinding(ContactsRestoreFragment target, View source) {
    target.recyclerView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeContainer = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'"), R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.progressBar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'", WebView.class);
    target.viewBackupStatus = source.findViewById(R.id.viewBackupStatus);
    target.tvBackupStatus = ButterKnifeUtils.castView(source.findViewById(R.id.tvBackupStatus), R.id.tvBackupStatus, "field 'tvBackupStatus'", TextView.class);
    View view;
    // The close button is optional. Its listener is attached only when the view exists, so a
    // layout without btnClose still binds and leaves btnclose null.
    view = source.findViewById(R.id.btnClose);
    target.btnclose = view;
    if (view != null) {
      view.setOnClickListener(new CloseBackupStatusListener(target));
    }
    target.ivBackupItemThumb = ButterKnifeUtils.castView(source.findViewById(R.id.ivBackupItemThumb), R.id.ivBackupItemThumb, "field 'ivBackupItemThumb'", ImageView.class);
    target.ivResumePauseBackup = ButterKnifeUtils.castView(source.findViewById(R.id.ivResumePauseBackup), R.id.ivResumePauseBackup, "field 'ivResumePauseBackup'", ImageView.class);
    target.backupProgressBar = ButterKnifeUtils.castView(source.findViewById(R.id.backupProgressBar), R.id.backupProgressBar, "field 'backupProgressBar'", ProgressBar.class);
    target.emptyLayout = ButterKnifeUtils.castView(source.findViewById(R.id.emptyLayout), R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyLayoutDesc = ButterKnifeUtils.castView(source.findViewById(R.id.emptyLayoutDesc), R.id.emptyLayoutDesc, "field 'emptyLayoutDesc'", TextView.class);
    target.mContactsLinearLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.linearlayout_contacts, "field 'mContactsLinearLayout'"), R.id.linearlayout_contacts, "field 'mContactsLinearLayout'", LinearLayout.class);
    View resumePauseView;
    // The raw view is kept in a local so the null check below tests the looked-up view. Its
    // listener routes clicks to the fragment's onResumePauseBackup.
    resumePauseView = source.findViewById(R.id.llResumePauseBackup);
    target.llResumePauseBackup = ButterKnifeUtils.castView(resumePauseView, R.id.llResumePauseBackup, "field 'llResumePauseBackup'", LinearLayout.class);
    if (resumePauseView != null) {
      resumePauseView.setOnClickListener(new ResumePauseClickListener(target));
    }
    // These four card views are stored as plain View references without a cast, and each may be
    // null when the layout lacks it.
    target.clBackupRestorePreparingCard = source.findViewById(R.id.clBackupRestorePreparingCard);
    target.clBackupRestoreCompleteCard = source.findViewById(R.id.clBackupRestoreCompleteCard);
    target.clBackupRestoreInProgressCard = source.findViewById(R.id.clBackupRestoreInProgressCard);
    target.clBackupRestoreFailedCard = source.findViewById(R.id.clBackupRestoreFailedCard);
    target.backupRestoreProgressBar = ButterKnifeUtils.castView(source.findViewById(R.id.backupRestoreProgressBar), R.id.backupRestoreProgressBar, "field 'backupRestoreProgressBar'", ProgressBar.class);
  }

    /**
     * Nothing is released here, so the fragment's fields and both listeners stay set.
     */
    @Override
    public void unbind() {
    }
}
