/*
 * Wraps an inflated admin error layout so the rest of the program can reach its views through
 * fields. The public constructor has ViewDataBinding.mapBindings walk the root and fill an 18-slot
 * array from viewIndexes. The private constructor hands twelve of those views to ErrorBase, tags
 * the root with this binding, marks it dirty and asks for a rebind. mDirtyFlags is the only state:
 * the constructor and executeBindings write it and hasPendingBindings reads it, each under the
 * instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class AdminErrorBinding extends ErrorBase {

    /**
     * The slots run from 1 to 17, which fits the count of 18 passed to ViewDataBinding.mapBindings.
     * Adding an id needs a larger count.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.webViewLayout, 1);
        viewIndexes.put( R.id.webviewBg, 2);
        viewIndexes.put( R.id.loadingTextView, 3);
        viewIndexes.put( R.id.dataLayout, 4);
        viewIndexes.put( R.id.llErrorBg, 5);
        viewIndexes.put( R.id.tvWelcome, 6);
        viewIndexes.put( R.id.subTitleText, 7);
        viewIndexes.put( R.id.dummyFiller, 8);
        viewIndexes.put( R.id.btnRetry, 9);
        viewIndexes.put( R.id.btnGetHelp, 10);
        viewIndexes.put( R.id.clErrorLayoutAdmin, 11);
        viewIndexes.put( R.id.tvWelcomeAdmin, 12);
        viewIndexes.put( R.id.llErrorBgAdmin, 13);
        viewIndexes.put( R.id.subTitleTextAdmin, 14);
        viewIndexes.put( R.id.subTitleTextAdminPin, 15);
        viewIndexes.put( R.id.btnRetryAdmin, 16);
        viewIndexes.put( R.id.btnGetHelpAdmin, 17);
    }

    /**
     * Holds -1 (every bit set) once the superclass constructor returns, so hasPendingBindings
     * answers true until the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public AdminErrorBinding(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 18, viewIndexes));
    }

    private AdminErrorBinding(View root, Object[] items) {
        // Arguments follow the ErrorBase parameter order: buttons from slots 10, 17, 9 and 16 come
        // first, then layouts and texts, with slots 1 and 2 last.
        super(
                root,
                (android.widget.Button) items[10],
                (android.widget.Button) items[17],
                (android.widget.Button) items[9],
                (android.widget.Button) items[16],
                (androidx.constraintlayout.widget.ConstraintLayout) items[11],
                (androidx.constraintlayout.widget.ConstraintLayout) items[4],
                (android.widget.TextView) items[3],
                (android.widget.TextView) items[15],
                (android.widget.TextView) items[6],
                (android.widget.TextView) items[12],
                (androidx.constraintlayout.widget.ConstraintLayout) items[1],
                (android.webkit.WebView) items[2]
        );
        // These casts check slots 8, 5, 13, 7 and 14 against their view types; a mismatch throws
        // ClassCastException, while a null slot passes.
        View dummyFiller = (View) items[8];
        RelativeLayout errorBackground = (RelativeLayout) items[5];
        RelativeLayout adminErrorBackground = (RelativeLayout) items[13];
        TextView subTitle = (TextView) items[7];
        TextView adminSubTitle = (TextView) items[14];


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
            // Clears every bit, so hasPendingBindings returns false after this pass.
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
