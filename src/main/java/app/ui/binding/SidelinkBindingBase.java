/*
 * Stores typed references to a manual Wi-Fi connection screen made of several sections, each with
 * its own layout, title, description and button, plus a shared loading layout and a background web
 * view. A subclass passes all seventeen views in, and screen code reaches each section through
 * these fields.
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
 * Base of the manual Wi-Fi connection layout: action buttons, loading, the link layouts and texts.
 */
public abstract class SidelinkBindingBase extends ViewDataBinding {

    public final Button directLinkButton;
    public final Button retryDirectLinkButton;
    public final Button sidelinkButton;
    /**
     * The loading layout and its text are separate fields, so a caller can change the loading
     * message without touching the layout around it.
     */
    public final ConstraintLayout loadingLayout;
    public final TextView loadingText;
    public final ConstraintLayout directLinkLayout;
    public final ConstraintLayout directLinkRetryLayout;
    public final ConstraintLayout sidelinkLayout;
    public final NestedScrollView manualWifiLayout;
    public final TextView tvBulletPoint2;
    public final TextView tvDLDesc;
    public final TextView tvDLRetryDesc;
    public final TextView tvDLRetryTitle;
    public final TextView tvDLTitle;
    public final TextView tvSLDesc;
    public final TextView tvSLTitle;
    public final WebView webviewBg;

    /**
     * The views arrive in the same order the fields are declared. A subclass that swaps two
     * arguments of the same type, such as two TextViews, still compiles but binds the wrong views.
     * ViewDataBinding gets no binding component and no observed fields.
     */
    public SidelinkBindingBase(View root, Button directLinkButton, Button retryDirectLinkButton, Button sidelinkButton, ConstraintLayout loadingLayout, TextView loadingText, ConstraintLayout directLinkLayout, ConstraintLayout directLinkRetryLayout, ConstraintLayout sidelinkLayout, NestedScrollView manualWifiLayout, TextView tvBulletPoint2, TextView tvDLDesc, TextView tvDLRetryDesc, TextView tvDLRetryTitle, TextView tvDLTitle, TextView tvSLDesc, TextView tvSLTitle, WebView webviewBg) {
        super(null, root, 0);
        this.directLinkButton = directLinkButton;
        this.retryDirectLinkButton = retryDirectLinkButton;
        this.sidelinkButton = sidelinkButton;
        this.loadingLayout = loadingLayout;
        this.loadingText = loadingText;
        this.directLinkLayout = directLinkLayout;
        this.directLinkRetryLayout = directLinkRetryLayout;
        this.sidelinkLayout = sidelinkLayout;
        this.manualWifiLayout = manualWifiLayout;
        this.tvBulletPoint2 = tvBulletPoint2;
        this.tvDLDesc = tvDLDesc;
        this.tvDLRetryDesc = tvDLRetryDesc;
        this.tvDLRetryTitle = tvDLRetryTitle;
        this.tvDLTitle = tvDLTitle;
        this.tvSLDesc = tvSLDesc;
        this.tvSLTitle = tvSLTitle;
        this.webviewBg = webviewBg;
    }
}
