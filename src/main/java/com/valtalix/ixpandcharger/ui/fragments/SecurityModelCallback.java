/*
 * Handles the result of a security-type lookup for a DirectLinkPasswordFragment. An empty SSID
 * retries the lookup up to three times and then calls handleBleTimeout on a DiscoveryActivity
 * host. A non-empty SSID is stored on the fragment. For the side link type, a stored admin
 * credential for that SSID sets the admin role and hands off to onAdminUserDetected; otherwise the
 * role becomes secondary. Errors are only logged.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.text.TextUtils;

import androidx.activity.h_2;
import androidx.activity.o_2;
import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;

import callbacks.DorrezaCallback;

import logging.Logger;

import app.prefs.AppSettings;

import app.callbacks3.DirectLinkNavRunnable;

import app.callbacks.DorrezaSecurityModel;

/**
 * Implementation of DorrezaCallback to get the Security type
 */
public final class SecurityModelCallback implements DorrezaCallback {
  public final DirectLinkPasswordFragment fragment;

  public SecurityModelCallback(DirectLinkPasswordFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * onError
   */
  @Override
  public final void onError(String message, int errorCode) {
    Logger.tree.debug(o_2.h("getDorrezaSecurityType : onError errorCode = ", errorCode), new Object[] {});
  }

  /**
   * onGetDorrezaSecurityModel
   */
  @Override
  public final void onGetDorrezaSecurityModel(DorrezaSecurityModel model, String ssid) {
    DirectLinkPasswordFragment fragment = this.fragment;
    Logger.tree.debug(h_2.g("getDorrezaSecurityType : onGetDorrezaSecurityModel : SSID = ", ssid), new Object[] {});
    if (TextUtils.isEmpty(ssid)) {
      Logger.tree.debug("getDorrezaSecurityType : SSID is null and retry count is %s", fragment.retryCount);
      int retryCount = fragment.retryCount;
      // retryCount lives on the fragment and is not reset here. Starting from 0, the lookup reruns
      // up to three times (counts 1, 2, 3), and the fourth empty result takes the timeout path.
      if (retryCount < 3) {
        fragment.retryCount = retryCount + 1;
        fragment.getDorrezaSecurityType();
      }
      else {
        Logger.tree.debug("getDorrezaSecurityType : SSID is null so showing error screen", new Object[] {});
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof DiscoveryActivity) {
          ((DiscoveryActivity) activity).handleBleTimeout();
        }
      }
    }
    else {
      fragment.ssid = ssid;
      // Only the side link type checks the admin credential. The admin branch returns before the
      // navigation below.
      if ("extra_value_side_link".equals(fragment.linkType)) {
        if (AppSettings.getAdminCredential(fragment.ssid) == null || TextUtils.isEmpty(AppSettings.getAdminCredential(fragment.ssid))) {
          AppSettings.setUserRole("secondary");
        }
        else {
          Logger.tree.debug("getDorrezaSecurityType : This is an ADMIN USER, But user has not completed onboarding", new Object[] {});
          AppSettings.setUserRole("admin");
          fragment.onAdminUserDetected();
          return;
        }
      }
      final int actionId = 1;
      // Navigation is posted only while the activity exists and is not finishing, but
      // onSecurityTypeReceived runs either way.
      if ((fragment.getActivity() != null) && (fragment.getActivity().isFinishing()==false)) {
        fragment.getActivity().runOnUiThread(new DirectLinkNavRunnable(fragment, actionId));
      }
      DirectLinkPasswordFragment.onSecurityTypeReceived(fragment);
    }

  }
}
