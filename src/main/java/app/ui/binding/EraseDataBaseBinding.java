package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.databinding.ViewDataBinding;
import com.valtalix.ixpandcharger.ui.widget.pinview.OtpView;

/**
 * This base class holds the views of the erase-data screen that callers use; it passes 0 as the
 * last argument to ViewDataBinding.
 */
public abstract class EraseDataBaseBinding extends ViewDataBinding {
    public final FrameLayout otpErrorLayout;
    public final OtpView otpView;
    public final FrameLayout progressOverlay;
    public final Toolbar toolbar;
    public final TextView eraseDataMessage;

    /**
     * Each argument is stored unchanged in the field of the same name; a subclass picks which
     * bound view goes to each.
     */
    public EraseDataBaseBinding(View root, FrameLayout otpErrorLayout
            , OtpView otpView, FrameLayout progressOverlay, Toolbar toolbar
            , TextView eraseDataMessage
    ) {
        super(null, root, 0);
        this.otpErrorLayout = otpErrorLayout;
        this.otpView = otpView;
        this.progressOverlay = progressOverlay;
        this.toolbar = toolbar;
        this.eraseDataMessage = eraseDataMessage;
    }
}
