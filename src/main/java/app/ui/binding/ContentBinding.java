/*
 * Holds typed references to six views of one layout so screen code can reach them as fields
 * instead of looking them up by id. A subclass supplies the views, and this base only stores them.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the migration start layout: continue button, prompt content, texts and loading web view.
 */
public abstract class ContentBinding extends ViewDataBinding {

    public final Button continueButton;
    public final NestedScrollView startPromptLayout;
    public final TextView descriptionText;
    public final TextView detailsText;
    public final ConstraintLayout migrationInfoLayout;
    public final WebView spinnerWebView;

    /**
     * Each view is stored once and never reassigned. The null binding component and the count of 0
     * tell ViewDataBinding there are no observable fields to watch, so nothing here rebinds data
     * by itself.
     */
    public ContentBinding(View root, Button continueButton, NestedScrollView startPromptLayout, TextView descriptionText, TextView detailsText, ConstraintLayout migrationInfoLayout, WebView spinnerWebView) {
        super(null, root, 0);
        this.continueButton = continueButton;
        this.startPromptLayout = startPromptLayout;
        this.descriptionText = descriptionText;
        this.detailsText = detailsText;
        this.migrationInfoLayout = migrationInfoLayout;
        this.spinnerWebView = spinnerWebView;
    }
}
