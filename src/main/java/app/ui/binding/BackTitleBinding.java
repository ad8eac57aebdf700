/*
 * Wraps a layout with a ConstraintLayout root and four id'd children, exposing the back ImageView
 * through ImageHeaderBinding. The public constructor has mapBindings fill a five-slot array, the
 * private one tags the root and marks one pending rebind, and executeBindings only clears that
 * mark, since no view values are set here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final
class BackTitleBinding extends ImageHeaderBinding {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        // Indices 1 to 4 plus slot 0 for the root give the 5 slots requested from mapBindings, so
        // slot 1 (imageview_back) becomes the inherited image field.
        viewIndex.put(R.id.imageview_back, 1);
        viewIndex.put(R.id.txtTitle, 2);
        viewIndex.put(R.id.llErrorBg, 3);
        viewIndex.put(R.id.subTitleText, 4);
    }


    public           long           dirtyFlags = -1L;


    @Override
    public final void
    executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean
    hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L)   return true;
        }
        return false;
    }


    public
    BackTitleBinding(View view) {
        this(view, ViewDataBinding.mapBindings(view, 5, viewIndex));
    }

    private
    BackTitleBinding(View view, Object[] bindings) {
        super(view,
        (ImageView            ) bindings[1]
        );


        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            this.dirtyFlags  = 0x1L;
        }

        this.requestRebind();
    }
}
