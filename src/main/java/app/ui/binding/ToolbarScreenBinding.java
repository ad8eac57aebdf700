/*
 * Holds the views of a toolbar screen for ViewDataBinding subclasses. The constructor stores nine
 * views and then exposes five of them again under second names, so each alias and its original
 * field are the same object. Subclasses provide setClickListener.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarScreenBinding extends ViewDataBinding {

    // variables
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView statusView;
    public final TextView descriptionView;
    public final TextView actionView;
    public final TextView footerView;
    public View.OnClickListener clickListener;
    // The network details screen's names for the same views (last test, MAC, SSID, frequency, signal).
    public final TextView lastUpdatedText;
    public final TextView channelText;
    public final TextView networkNameText;
    public final TextView frequencyText;
    public final TextView strengthText;

    /**
     * The parameter order differs from the field order: descriptionView comes before statusView,
     * so positional callers must follow this signature.
     */
    public ToolbarScreenBinding(
            final View view, final ConstraintLayout rootLayout,
            final ProgressBar progressBar, final Toolbar toolbar,
            final TextView titleView, final TextView subtitleView,
            final TextView descriptionView, final TextView statusView,
            final TextView actionView, final TextView footerView) {
        // Passes null, the view and 0 up to ViewDataBinding unchanged.
        super(null, view, 0);

        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.statusView = statusView;
        this.actionView = actionView;
        this.footerView = footerView;
        // The alias pairs are lastUpdatedText with descriptionView, channelText with statusView,
        // networkNameText with footerView, frequencyText with titleView, and strengthText with
        // actionView. Text set through either name shows on the same view.
        this.lastUpdatedText = descriptionView;
        this.channelText = statusView;
        this.networkNameText = footerView;
        this.frequencyText = titleView;
        this.strengthText = actionView;
    }

    /**
     * Abstract; clickListener is a non-final public field that implementations can assign.
     */
    public abstract void setClickListener(final View.OnClickListener clickListener);
}
