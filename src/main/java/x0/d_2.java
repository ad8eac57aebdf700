package x0;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * ViewDataBinding under the short names some bindings use: o maps the layout's views
 * (mapBindings), p asks for a rebind (requestRebind), and a subclass writes its bindings in l
 * (executeBindings) and reports pending work in m (hasPendingBindings); a binding may override
 * executeBindings and hasPendingBindings directly instead.
 */
public abstract class d_2 extends ViewDataBinding {

    protected d_2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static Object[] o(View root, int numBindings, SparseIntArray viewsWithIds) {
        return mapBindings(root, numBindings, viewsWithIds);
    }

    public final void p() {
        requestRebind();
    }

    /** Bindings that override executeBindings themselves leave this unused. */
    public void l() {
    }

    /** Bindings that override hasPendingBindings themselves leave this unused. */
    public boolean m() {
        return false;
    }

    @Override
    protected void executeBindings() {
        l();
    }

    @Override
    public boolean hasPendingBindings() {
        return m();
    }
}
