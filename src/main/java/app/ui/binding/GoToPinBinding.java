/*
 * Binds the go-to-PIN layout: mapBindings fills a 5-slot array from viewIndexes, and the button in
 * slot 4 becomes SingleButtonBase.actionButton. The constructor then clears slot 0's tag, stores
 * the binding on the root and sets bit 0 of mDirtyFlags before calling requestRebind.
 * executeBindings clears the flags and hasPendingBindings reports them, both under the instance
 * lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class GoToPinBinding extends SingleButtonBase {

    /**
     * The slots run from 1 to 4, which fits the count of 5 passed to ViewDataBinding.mapBindings.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.txtTitle, 1);
        viewIndexes.put( R.id.rlImageContainer, 2);
        viewIndexes.put( R.id.txtDesc, 3);
        viewIndexes.put( R.id.btnGoToPin, 4);
    }

    public long mDirtyFlags = -1L;

    public GoToPinBinding(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 5, viewIndexes));
    }

    private GoToPinBinding(View root, Object[] items) {
        super(
                root,
                (android.widget.Button) items[4]
        );
        // Casting slots 1 to 3 throws ClassCastException if those ids name views of other classes
        // in the layout.
        RelativeLayout imageContainer = (RelativeLayout) items[2];
        TextView descriptionText = (TextView) items[3];
        TextView titleText = (TextView) items[1];


        ((ConstraintLayout) items[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
            // Bit 0 stands for the first bind; until executeBindings runs, hasPendingBindings
            // returns true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized ( this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized ( this) {
            if ( mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
}
