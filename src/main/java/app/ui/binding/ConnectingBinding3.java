/*
 * Binds the connecting screen, whose root is a ConstraintLayout, to ThreeButtonImageBinding. The
 * static viewIdMap gives ten view ids slots 1 to 10, and mapBindings fills an 11-slot array from
 * it. The base class gets three buttons and the back image; the progress overlay, spinner and text
 * views are cast into locals only. dirtyFlags starts at 1 after construction and stays nonzero
 * until executeBindings runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.valtalix.ixpandcharger.R;

public final class ConnectingBinding3 extends ThreeButtonImageBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.imgBack, 1);
        viewIdMap.put(R.id.progressOverlay, 2);
        viewIdMap.put(R.id.progressSpinner, 3);
        viewIdMap.put(R.id.tvConnectingTop, 4);
        viewIdMap.put(R.id.rlImageContainer, 5);
        viewIdMap.put(R.id.tvLoadingDesc, 6);
        viewIdMap.put(R.id.dummyFiller, 7);
        viewIdMap.put(R.id.btnSignUp, 8);
        viewIdMap.put(R.id.btnLogin, 9);
        viewIdMap.put(R.id.btnSkip, 10);
    }

    public ConnectingBinding3(View root) {
        // 11 is one more than the highest slot, btnSkip at 10.
        this(root, ViewDataBinding.mapBindings(root, 11, viewIdMap));
    }

    private ConnectingBinding3(View root, Object[] bindings) {
        // The buttons are passed as btnLogin (9), btnSignUp (8) and btnSkip (10), not in slot
        // order. The base class's parameter order decides this. imgBack (1) is last.
        super(root, (Button) bindings[9], (Button) bindings[8], (Button) bindings[10], (ImageView) bindings[1]);
        View _dummyFiller = (View) bindings[7];
        FrameLayout _progressOverlay = (FrameLayout) bindings[2];
        ProgressBar _progressSpinner = (ProgressBar) bindings[3];
        RelativeLayout _rlImageContainer = (RelativeLayout) bindings[5];
        TextView _tvConnectingTop = (TextView) bindings[4];
        TextView _tvLoadingDesc = (TextView) bindings[6];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true. Here 1 marks the new
                // binding as needing a first pass.
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
