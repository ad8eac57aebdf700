/*
 * Base binding for error screens that holds twelve views handed in by a subclass: four buttons,
 * three ConstraintLayouts, four text views and a WebView. It passes null, the root and 0 to
 * ViewDataBinding and then copies each parameter into the field of the same name. A subclass must
 * therefore supply the views in the exact parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ErrorBase extends ViewDataBinding {

    public final Button retryButton;
    public final Button getHelpButton;
    public final Button retryAdminButton;
    public final Button getHelpAdminButton;
    public final ConstraintLayout errorLayout;
    public final ConstraintLayout errorLayoutAdmin;
    public final TextView welcomeText;
    public final TextView subTitleText;
    public final TextView welcomeAdminText;
    public final TextView subTitleAdminText;
    public final ConstraintLayout adminErrorLayout;
    public final WebView webView;

    /**
     * Parameters of the same type sit next to each other, so swapping two arguments in a subclass
     * call still compiles and only shows as the wrong view in a field.
     */
    public ErrorBase(View root, Button retryButton,Button getHelpButton,Button retryAdminButton,Button getHelpAdminButton,ConstraintLayout errorLayout,
                                 ConstraintLayout errorLayoutAdmin, TextView welcomeText, TextView subTitleText, TextView welcomeAdminText, TextView subTitleAdminText,ConstraintLayout adminErrorLayout,WebView webView) {
        super(null, root, 0);
        this.retryButton = retryButton;
        this.getHelpButton = getHelpButton;
        this.retryAdminButton = retryAdminButton;
        this.getHelpAdminButton = getHelpAdminButton;
        this.errorLayout = errorLayout;
        this.errorLayoutAdmin = errorLayoutAdmin;
        this.welcomeText = welcomeText;
        this.subTitleText = subTitleText;
        this.welcomeAdminText = welcomeAdminText;
        this.subTitleAdminText = subTitleAdminText;
        this.adminErrorLayout = adminErrorLayout;
        this.webView = webView;
    }
}
