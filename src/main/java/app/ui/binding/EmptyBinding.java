/*
 * Binds a layout that has only a ConstraintLayout root and no id'd children: mapBindings is asked
 * for one slot and given no id map, and the constructor tags the root, registers this binding on
 * it and flags a rebind that executeBindings clears.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final
class EmptyBinding extends BaseBinding {


    public           long           dirtyFlags = -1L;


    @Override
    public final void
    executeBindings() {
        synchronized (this) {
            this.dirtyFlags  = 0x0L;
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
    EmptyBinding(View view) {
        this(view, ViewDataBinding.mapBindings(view, 1, null));
    }

    private
    EmptyBinding(View view, Object[] bindings) {
        super(null, view, 0);


        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            this.dirtyFlags  = 0x1L;
        }

        this.requestRebind();
    }
}
