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

import viewbinder.ButterKnifeUtils;

/**
 * Binds the fragment's views and click handlers from an inflated layout. Views fetched with
 * findRequiredView must exist; the rest use plain findViewById and may be null when the layout
 * lacks them.
 */
public class ContactsRestoreFragment_ViewBinding implements Unbinder {
  
  public ContactsRestoreFragment_ViewBinding(ContactsRestoreFragment target, View source) {
    // findRequiredView fails binding if the id is absent, so this view must be in every layout
    // variant this fragment inflates.
    target.recyclerView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.ViewIds.recyclerView, "field 'recyclerView'"), R.ViewIds.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeContainer = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.ViewIds.swipeContainer, "field 'swipeContainer'"), R.ViewIds.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    // The progress view is cast to WebView, so the layout's progressBar element must be a WebView
    // or the cast fails.
    target.progressBar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.ViewIds.progressBar, "field 'progressBar'"), R.ViewIds.progressBar, "field 'progressBar'", WebView.class);
    // Optional view: stays null when the layout has no such id, so callers must null-check it.
    target.viewBackupStatus = source.findViewById(R.ViewIds.viewBackupStatus);
    target.tvBackupStatus = ButterKnifeUtils.castView(source.findViewById(R.ViewIds.tvBackupStatus), R.ViewIds.tvBackupStatus, "field 'tvBackupStatus'", TextView.class);
    View view;
    view = source.findViewById(R.ViewIds.btnClose);
    target.btnclose = view;
    // The listener is attached only when the optional close button exists; a null button leaves no
    // handler.
    if (view != null) {
      view.setOnClickListener(new CloseBackupStatusListener(target));
    }
    target.ivBackupItemThumb = ButterKnifeUtils.castView(source.findViewById(R.ViewIds.ivBackupItemThumb), R.ViewIds.ivBackupItemThumb, "field 'ivBackupItemThumb'", ImageView.class);
    target.ivResumePauseBackup = ButterKnifeUtils.castView(source.findViewById(R.ViewIds.ivResumePauseBackup), R.ViewIds.ivResumePauseBackup, "field 'ivResumePauseBackup'", ImageView.class);
    target.backupProgressBar = ButterKnifeUtils.castView(source.findViewById(R.ViewIds.backupProgressBar), R.ViewIds.backupProgressBar, "field 'backupProgressBar'", ProgressBar.class);
    target.emptyLayout = ButterKnifeUtils.castView(source.findViewById(R.ViewIds.emptyLayout), R.ViewIds.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyLayoutDesc = ButterKnifeUtils.castView(source.findViewById(R.ViewIds.emptyLayoutDesc), R.ViewIds.emptyLayoutDesc, "field 'emptyLayoutDesc'", TextView.class);
    // Required: the contacts container must be present or binding fails.
    target.mContactsLinearLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.ViewIds.linearlayout_contacts, "field 'mContactsLinearLayout'"), R.ViewIds.linearlayout_contacts, "field 'mContactsLinearLayout'", LinearLayout.class);
    View resumePauseView;
    resumePauseView = source.findViewById(R.ViewIds.llResumePauseBackup);
    target.llResumePauseBackup = ButterKnifeUtils.castView(resumePauseView, R.ViewIds.llResumePauseBackup, "field 'llResumePauseBackup'", LinearLayout.class);
    // The click handler goes on the container found for llResumePauseBackup, and only when it
    // exists.
    if (resumePauseView != null) {
      resumePauseView.setOnClickListener(new ResumePauseClickListener(target));
    }
    // The four status cards are optional and are stored as plain Views without a cast.
    target.clBackupRestorePreparingCard = source.findViewById(R.ViewIds.clBackupRestorePreparingCard);
    target.clBackupRestoreCompleteCard = source.findViewById(R.ViewIds.clBackupRestoreCompleteCard);
    target.clBackupRestoreInProgressCard = source.findViewById(R.ViewIds.clBackupRestoreInProgressCard);
    target.clBackupRestoreFailedCard = source.findViewById(R.ViewIds.clBackupRestoreFailedCard);
    target.backupRestoreProgressBar = ButterKnifeUtils.castView(source.findViewById(R.ViewIds.backupRestoreProgressBar), R.ViewIds.backupRestoreProgressBar, "field 'backupRestoreProgressBar'", ProgressBar.class);
  }
}
