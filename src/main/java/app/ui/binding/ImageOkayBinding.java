/*
 * Binds a layout with a ConstraintLayout root and six id'd views, passing its okay button and
 * loading-description text to ButtonTextBinding. The public constructor has mapBindings fill a
 * seven-slot array, the private constructor picks from it, tags the root and marks one rebind, and
 * executeBindings only clears the mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final
class ImageOkayBinding extends ButtonTextBinding {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        viewIndex.put(R.id.tvConnectingTop, 1);
        viewIndex.put(R.id.rlImageContainer, 2);
        viewIndex.put(R.id.imgFile, 3);
        viewIndex.put(R.id.tvLoadingDesc, 4);
        viewIndex.put(R.id.dummyFiller, 5);
        viewIndex.put(R.id.btnOkay, 6);
    }


    public           long               dirtyFlags = -1L;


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
    ImageOkayBinding(View view) {
        this(view, ViewDataBinding.mapBindings(view, 7, viewIndex));
    }

    private
    ImageOkayBinding(View view, Object[] bindings) {
        // Order matters: ButtonTextBinding takes the button then the text, so slot 6 (btnOkay)
        // becomes button and slot 4 (tvLoadingDesc) becomes text; slots 1, 2, 3 and 5 stay in the
        // array only.
        super(view,
        (Button               ) bindings[6],
        (TextView             ) bindings[4]
        );


        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            this.dirtyFlags  = 0x1L;
        }

        this.requestRebind();
    }
}
