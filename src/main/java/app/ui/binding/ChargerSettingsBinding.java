/*
 * Binds a layout with appbar, toolbar, header and list ids: mapBindings fills a five-slot array
 * from viewIndex, and the private constructor hands the RecyclerView and Toolbar from it to
 * ListBindingBase, tags the root with this binding and marks a pending rebind. executeBindings
 * clears the mark without writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final
class ChargerSettingsBinding extends ListBindingBase {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        viewIndex.put(R.id.appbar_layout, 1);
        viewIndex.put(R.id.toolbar, 2);
        viewIndex.put(R.id.tvChargerSettingsHeader, 3);
        viewIndex.put(R.id.rvChargerLocation, 4);
    }


    /**
     * The -1 here is overwritten with 1 in the constructor body, which runs after field
     * initializers.
     */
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
    ChargerSettingsBinding(View view) {
        this(view, ViewDataBinding.mapBindings(view, 5, viewIndex));
    }

    private
    ChargerSettingsBinding(View view, Object[] bindings) {
        // Arguments are positional: slot 4 (rvChargerLocation) goes first and slot 2 (toolbar)
        // second; slots 1 and 3 are found but not passed on.
        super(view,
        (RecyclerView         ) bindings[4],
        (Toolbar              ) bindings[2]
        );


        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            this.dirtyFlags  = 0x1L;
        }

        this.requestRebind();
    }
}
