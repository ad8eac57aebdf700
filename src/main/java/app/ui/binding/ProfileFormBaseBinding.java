/*
 * Holds the ten views of a profile form, from the action button and input field to a WebView, as
 * final fields that the constructor stores once.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Several parameters share a type: three TextViews (title, subtitle, message) and two
 * ConstraintLayouts (content, root). The compiler cannot catch a swap among them, so subclasses
 * must pass them in declared order.
 */
public abstract class ProfileFormBaseBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TextView titleView;
    public final ConstraintLayout contentLayout;
    /**
     * The editable field; inputLayout below is its TextInputLayout wrapper, held separately.
     */
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;
    public final TextView subtitleView;
    public final TextView messageView;
    /**
     * AppCompatTextView here, while titleView, subtitleView and messageView are plain TextViews,
     * so a subclass must pass that subtype in this slot.
     */
    public final AppCompatTextView linkView;
    public final ConstraintLayout rootLayout;
    public final WebView webView;

    public ProfileFormBaseBinding(View root, Button actionButton
            , TextView titleView, ConstraintLayout contentLayout
            , TextInputEditText inputField, TextInputLayout inputLayout
            , TextView subtitleView, TextView messageView
            , AppCompatTextView linkView, ConstraintLayout rootLayout,
                                  WebView webView) {
        // Passes 0 and null to ViewDataBinding, as the other base bindings do.
        super(null, root, 0);
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.subtitleView = subtitleView;
        this.messageView = messageView;
        this.linkView = linkView;
        // Held apart from the root View given to the base class; nothing here ties the two
        // together.
        this.rootLayout = rootLayout;
        this.webView = webView;
    }
}
