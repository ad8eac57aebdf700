/*
 * Holds the connecting layout's views as final fields filled once by a subclass through the
 * constructor. The two buttons and the two texts share types, so their order in the call decides
 * which field gets which view.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the connecting layout: two buttons, error view, title and description, loading web view.
 */
public abstract class ConnectingBinding2 extends ViewDataBinding {

    public final Button btnPrimary;
    public final Button btnSecondary;
    public final RelativeLayout errorView;
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final WebView loadingView;

    public ConnectingBinding2(View root, Button btnPrimary, Button btnSecondary, RelativeLayout errorView, TextView tvTitle, TextView tvDescription, WebView loadingView) {
        // No binding component and zero observed fields, so this binding watches no observable
        // data and is only a holder of views.
        super(null, root, 0);
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.errorView = errorView;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.loadingView = loadingView;
    }
}
