/*
 * Binds AboutActivity's views and clicks by hand. Each field is found with findRequiredView and
 * cast to its type, and the four click targets get small listener objects that forward to the
 * activity's @OnClick methods.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import viewbinding.ButterKnifeUtils;

import com.valtalix.ixpandcharger.R;

public class AboutActivity_ViewBinding implements Unbinder {

    public AboutActivity_ViewBinding(AboutActivity a_About, View view) {
        a_About.mToolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.toolbar_about, "field 'mToolbar'"), R.id.toolbar_about, "field 'mToolbar'", Toolbar.class);
        a_About.tvAppVersion = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvAppVersion, "field 'tvAppVersion'"), R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
        a_About.tvFirmwareVersion = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvFirmwareVersion, "field 'tvFirmwareVersion'"), R.id.tvFirmwareVersion, "field 'tvFirmwareVersion'", TextView.class);
        // The update view is both a field and a click target, so it is looked up once and used for
        // both.
        final View l_v = ButterKnifeUtils.findRequiredView(view, R.id.tvUpdateFirmware, "field 'tvUpdateFirmware' and method 'onUpdateFirmware'");
        a_About.tvUpdateFirmware = ButterKnifeUtils.castView(l_v, R.id.tvUpdateFirmware, "field 'tvUpdateFirmware'", TextView.class);
        // Every listener holds the activity itself, so a click always reaches the current
        // instance's method.
        l_v.setOnClickListener(new UpdateFirmwareClickListener(a_About));
        a_About.tvClearCache = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvClearCache, "field 'tvClearCache'"), R.id.tvClearCache, "field 'tvClearCache'", TextView.class);
        a_About.progressOverlay = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.progressOverlay, "field 'progressOverlay'"), R.id.progressOverlay, "field 'progressOverlay'", FrameLayout.class);
        ButterKnifeUtils.findRequiredView(view, R.id.rlSendLogs, "method 'onSendLogsClick'")
                .setOnClickListener(new SendLogsClickListener(a_About));
        ButterKnifeUtils.findRequiredView(view, R.id.rlClearCache, "method 'onClearCache'")
                .setOnClickListener(new ClearCacheClickListener(a_About));
        ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_legal, "method 'onLegalClick'")
                .setOnClickListener(new LegalClickListener(a_About));
    }

    /**
     * Does nothing, so the fields and listeners stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
