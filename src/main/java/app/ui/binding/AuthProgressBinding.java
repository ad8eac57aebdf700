/*
 * Binds the auth progress layout: mapBindings fills an 8-slot array from viewIndexes, and the
 * login and sign-up buttons in slots 6 and 7 go to ActionButtonsBase as primary and secondary. The
 * constructor then tags the root and requests a rebind. mDirtyFlags, guarded by the instance lock,
 * goes from -1 to 0x1 in the constructor and to 0 in executeBindings, and hasPendingBindings
 * reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class AuthProgressBinding extends ActionButtonsBase {

    /**
     * The slots run from 1 to 7, which fits the count of 8 passed to ViewDataBinding.mapBindings.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.progressOverlay, 1);
        viewIndexes.put( R.id.progressSpinner, 2);
        viewIndexes.put( R.id.tvTitle, 3);
        viewIndexes.put( R.id.tvDescription, 4);
        viewIndexes.put( R.id.tvDetailedDescription, 5);
        viewIndexes.put( R.id.btnLogin, 6);
        viewIndexes.put( R.id.btnSignUp, 7);
    }

    public long mDirtyFlags = -1L;

    public AuthProgressBinding(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 8, viewIndexes));
    }

    private AuthProgressBinding(View root, Object[] items) {
        super(
                root,
                (android.widget.Button) items[6],
                (android.widget.Button) items[7]
        );
        // Casting slots 1 to 5 makes construction fail with ClassCastException if the layout puts
        // a different view class at one of those ids.
        FrameLayout progressOverlay = (FrameLayout) items[1];
        ProgressBar progressSpinner = (ProgressBar) items[2];
        TextView descriptionText = (TextView) items[4];
        TextView detailedDescriptionText = (TextView) items[5];
        TextView titleText = (TextView) items[3];


        ((ConstraintLayout) items[0]).setTag(null);
        // Lets the library find this binding from the root view through the dataBinding tag.
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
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
