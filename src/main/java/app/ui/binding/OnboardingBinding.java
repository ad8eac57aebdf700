package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

/**
 * Binding for an onboarding layout. Index 0 is the root; indexes 1 to 6 come from viewIndexes.
 */
public final class OnboardingBinding extends OnboardingBase {

    /**
     * The slots run from 1 to 6, which fits the count of 7 passed to ViewDataBinding.mapBindings.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.relativeLayout, 1);
        viewIndexes.put( R.id.imgPrevious, 2);
        viewIndexes.put( R.id.dotsindicator_layout, 3);
        viewIndexes.put( R.id.imgNext, 4);
        viewIndexes.put( R.id.tvDone, 5);
        viewIndexes.put( R.id.pager, 6);
    }

    public long mDirtyFlags = -1L;

    public OnboardingBinding(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 7, viewIndexes));
    }

    private OnboardingBinding(View root, Object[] items) {
        super(
                root,
                (android.widget.LinearLayout) items[3],
                (android.widget.ImageView) items[2],
                (android.widget.ImageView) items[4],
                (androidx.viewpager.widget.ViewPager) items[6],
                (android.widget.TextView) items[5]
        );
        RelativeLayout navigationLayout = (RelativeLayout) items[1];

        // The argument order must match the parameters of OnboardingBase. items[2] (imgPrevious)
        // becomes previousButton and items[4] (imgNext) becomes nextButton.

        ((ConstraintLayout) items[0]).setTag(null);
        // Tags the root with this binding so it can be found again from the view.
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
