/*
 * Wires the firmware update screen's views into FirmwareUpdatingActivity. Each view is looked up
 * by resource id in the given root view, cast to its widget type, and stored straight into one of
 * the activity's fields. The fields cover a toolbar, a web view, and three rows, each made of a
 * progress bar, a completed image and a text view, plus the layouts that hold the rows. All the
 * work happens once, in the constructor, and the activity then reads these fields for the rest of
 * its life.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

/**
 * Writes into the activity's fields directly, so those fields must stay visible to this package
 * and keep the names and types used here.
 */
public class FirmwareUpdatingActivity_ViewBinding implements Unbinder {

    /**
     * Each assignment looks up one id in view with a label naming the target field, then passes
     * the found view, the same id and label, and the class the field expects to castView. Changing
     * a field's type means changing the class argument on its line, and renaming a layout id means
     * changing both id arguments. The view passed in must be an inflated root that contains every
     * id listed.
     */
    public FirmwareUpdatingActivity_ViewBinding(FirmwareUpdatingActivity activity, View view) {
        activity.mFirmwareUpdatingTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textview_firmware_updating, "field 'mFirmwareUpdatingTextView'"), R.id.textview_firmware_updating, "field 'mFirmwareUpdatingTextView'", TextView.class);
        activity.mUpdatingAlertFirmwareTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textview_firmware_updating_alert, "field 'mUpdatingAlertFirmwareTextView'"), R.id.textview_firmware_updating_alert, "field 'mUpdatingAlertFirmwareTextView'", TextView.class);
        // Progress bar, completed image and text for the downloading row; the uploading and
        // rebooting rows below follow the same pattern.
        activity.mDownloadingProgressBar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.downloading_progressbar, "field 'mDownloadingProgressBar'"), R.id.downloading_progressbar, "field 'mDownloadingProgressBar'", ProgressBar.class);
        activity.mDownloadingCompeltedImageView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.imageview_downloading_completed, "field 'mDownloadingCompeltedImageView'"), R.id.imageview_downloading_completed, "field 'mDownloadingCompeltedImageView'", ImageView.class);
        activity.mDownloadingFirmwareTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textview_downloading_firmware, "field 'mDownloadingFirmwareTextView'"), R.id.textview_downloading_firmware, "field 'mDownloadingFirmwareTextView'", TextView.class);
        activity.mFirmwareUpgradeRelativeLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_firmware_update_progress, "field 'mFirmwareUpgradeRelativeLayout'"), R.id.relativelayout_firmware_update_progress, "field 'mFirmwareUpgradeRelativeLayout'", RelativeLayout.class);
        activity.mUploadingFirmwareRelativeLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_uploading_firmware, "field 'mUploadingFirmwareRelativeLayout'"), R.id.relativelayout_uploading_firmware, "field 'mUploadingFirmwareRelativeLayout'", RelativeLayout.class);
        activity.mUploadingProgressBar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.uploading_progressbar, "field 'mUploadingProgressBar'"), R.id.uploading_progressbar, "field 'mUploadingProgressBar'", ProgressBar.class);
        activity.mUploadingCompeltedImageView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.imageview_uploading_completed, "field 'mUploadingCompeltedImageView'"), R.id.imageview_uploading_completed, "field 'mUploadingCompeltedImageView'", ImageView.class);
        activity.mUploadingFirmwareTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textview_uploading_firmware, "field 'mUploadingFirmwareTextView'"), R.id.textview_uploading_firmware, "field 'mUploadingFirmwareTextView'", TextView.class);
        activity.mRebootingRelativeLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_rebooting, "field 'mRebootingRelativeLayout'"), R.id.relativelayout_rebooting, "field 'mRebootingRelativeLayout'", RelativeLayout.class);
        activity.mRebootingCompeltedImageView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.imageview_rebooting_completed, "field 'mRebootingCompeltedImageView'"), R.id.imageview_rebooting_completed, "field 'mRebootingCompeltedImageView'", ImageView.class);
        activity.mRebootingProgressBar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.rebooting_progressbar, "field 'mRebootingProgressBar'"), R.id.rebooting_progressbar, "field 'mRebootingProgressBar'", ProgressBar.class);
        activity.mRebootingFirmwareTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textview_rebooting_firmware, "field 'mRebootingFirmwareTextView'"), R.id.textview_rebooting_firmware, "field 'mRebootingFirmwareTextView'", TextView.class);
        // The toolbar and web view are bound last, though no assignment depends on another, so
        // their order does not matter.
        activity.toolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.mConnectingWebView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.connecting_web_view, "field 'mConnectingWebView'"), R.id.connecting_web_view, "field 'mConnectingWebView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
