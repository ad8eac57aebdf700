/*
 * Concrete binding whose widgets the caller passes in directly: the constructor forwards a root,
 * two buttons, a ConstraintLayout and a text view to DialogBindingBase. executeBindings and
 * hasPendingBindings keep the same clear-and-check cycle on dirtyFlags as the other bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

public final
class CantFindChargerBinding extends DialogBindingBase {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        viewIndex.put(R.id.tvTitleStillCantFindCharger, 1);
        viewIndex.put(R.id.clBannerImage, 2);
        viewIndex.put(R.id.tvSubtitleStillCantFindCharger, 3);
        viewIndex.put(R.id.dummyFillerCantFindCharger, 4);
        viewIndex.put(R.id.btnTryAgain, 5);
        viewIndex.put(R.id.btnCustomerSupport, 6);
    }


    /**
     * No initializer and the constructor never writes it, so it starts at zero and
     * hasPendingBindings returns false until other code sets a bit.
     */
    public           long                  dirtyFlags;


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
    CantFindChargerBinding(View view, Button button, Button button2, ConstraintLayout layout, TextView text) {
        super(view, button, button2, layout, text);
    }
}
