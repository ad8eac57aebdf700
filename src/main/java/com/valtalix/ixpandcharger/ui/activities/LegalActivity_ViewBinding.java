/*
 * Binds LegalActivity's layout by hand. It finds the toolbar, casts it and stores it in mToolbar,
 * then gives each of the four legal rows a debouncing click listener that calls the matching
 * handler on the activity. Every lookup uses findRequiredView, so a layout missing any of these
 * ids fails as soon as the binding is built.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class LegalActivity_ViewBinding implements Unbinder {
    /**
     * LegalActivity Layout View Binding
     */
    public LegalActivity_ViewBinding(final LegalActivity activity, View view) {
        // The description strings only appear in the error message when the view is missing or is
        // not a Toolbar.
        activity.mToolbar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar_legal, "field 'mToolbar'"), R.id.toolbar_legal, "field 'mToolbar'", Toolbar.class);
        View resourceId;
        View relativelayout_open_source_attributions;
        View linearLayout;
        resourceId = Utils.findRequiredView(view, R.id.relativelayout_end_user_licensing_agreement, "method 'onEndUserLicencingAgreementClick'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap opens only one screen.
        resourceId.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onEndUserLicencingAgreementClick();
            }
        });
        relativelayout_open_source_attributions = Utils.findRequiredView(view, R.id.relativelayout_open_source_attributions, "method 'onOpenSourceAttributionsClick'");
        relativelayout_open_source_attributions.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onOpenSourceAttributionsClick();
            }
        });
        linearLayout = Utils.findRequiredView(view, R.id.rlTermsAndService, "method 'onTermsAndServiceClick'");
        linearLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onTermsAndServiceClick();
            }
        });
        View relativelayout;
        relativelayout = Utils.findRequiredView(view, R.id.rlPrivacyStatement, "method 'onPrivacyStatementClick'");
        relativelayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onPrivacyStatementClick();
            }
        });
    }

    /**
     * Nothing is undone here: mToolbar keeps its value and all four listeners stay attached.
     */
    @Override
    public void unbind() {
        // Nothing is held by this binding
    }
}
