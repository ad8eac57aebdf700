/*
 * Stores typed view references for a screen built on a drawer, set once by a subclass constructor.
 * progressView is not a separate view but a second name for the content frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the free-up-space layout: drawer root, content frame, size row, month list, toolbar.
 */
public abstract class FreeUpSpaceBindingBase extends ViewDataBinding {

    public final DrawerLayout rootLayout;
    public final FrameLayout contentFrame;
    public final RelativeLayout rlFreeUpSpace;
    public final RecyclerView rvMonth;
    public final Toolbar toolbar;
    public final TextView tvFreeUpSpaceSize;
    /** The progress overlay shown while a delete runs: the frame the mapper passes in second. */
    public final FrameLayout progressView;

    /**
     * ViewDataBinding gets no binding component and no observed fields, so these fields only point
     * at views and never trigger rebinding.
     */
    public FreeUpSpaceBindingBase(View root, DrawerLayout rootLayout, FrameLayout contentFrame, RelativeLayout rlFreeUpSpace, RecyclerView rvMonth, Toolbar toolbar, TextView tvFreeUpSpaceSize) {
        super(null, root, 0);
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.rlFreeUpSpace = rlFreeUpSpace;
        this.rvMonth = rvMonth;
        this.toolbar = toolbar;
        this.tvFreeUpSpaceSize = tvFreeUpSpaceSize;
        // This is the same object as contentFrame, so changing the visibility of progressView also
        // changes contentFrame.
        this.progressView = contentFrame;
    }
}
