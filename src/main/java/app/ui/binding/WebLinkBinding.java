/*
 * Binds the web-link screen, whose root is a ConstraintLayout, to WebLinkBaseBinding. viewIdMap
 * gives nine ids slots 1 to 9, and mapBindings fills a 10-slot array. The WebView, two buttons,
 * loading text and two layouts go to the base class; the error background, subtitle and welcome
 * text stay local. dirtyFlags starts at 2 and executeBindings resets it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.valtalix.ixpandcharger.R;

public final class WebLinkBinding extends WebLinkBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.webViewLayout, 1);
        // The webviewBg id (2) is the view cast to WebView and passed first to the base class,
        // while webViewLayout (1) is a ConstraintLayout.
        viewIdMap.put(R.id.webviewBg, 2);
        viewIdMap.put(R.id.loadingTextView, 3);
        viewIdMap.put(R.id.dataLayout, 4);
        viewIdMap.put(R.id.llErrorBg, 5);
        viewIdMap.put(R.id.tvWelcome, 6);
        viewIdMap.put(R.id.subTitleText, 7);
        viewIdMap.put(R.id.btnDirectLink, 8);
        viewIdMap.put(R.id.btnSideLink, 9);
    }

    public WebLinkBinding(View root) {
        // 10 slots, as btnSideLink sits at 9.
        this(root, ViewDataBinding.mapBindings(root, 10, viewIdMap));
    }

    private WebLinkBinding(View root, Object[] bindings) {
        // Order: webviewBg (2), btnDirectLink (8), btnSideLink (9), loadingTextView (3),
        // dataLayout (4), webViewLayout (1). The two ConstraintLayouts come last, and swapping
        // them would still compile.
        super(root, (WebView) bindings[2], (Button) bindings[8], (Button) bindings[9], (TextView) bindings[3],
                (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[1]);
        RelativeLayout _llErrorBg = (RelativeLayout) bindings[5];
        TextView _subTitleText = (TextView) bindings[7];
        TextView _tvWelcome = (TextView) bindings[6];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // As in SettingsItemBinding, the value 2 only needs to be nonzero for
                // hasPendingBindings to report true.
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
