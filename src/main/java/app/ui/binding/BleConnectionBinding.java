/*
 * Binds the BLE connection layout, whose root is a LinearLayout in slot 0. mapBindings fills a
 * 10-slot array from viewIndexes. The private constructor passes only null, the root and 0 up to
 * SimpleBinding2 and keeps no view in a field of this class, then tags the root and requests a
 * rebind. mDirtyFlags moves from -1 to 0x1 in the constructor and to 0 in executeBindings, each
 * write under the instance lock, and hasPendingBindings reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class BleConnectionBinding extends SimpleBinding2 {

    /**
     * The slots run from 1 to 9, which fits the count of 10 passed to ViewDataBinding.mapBindings.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.clConnectinglayout, 1);
        viewIndexes.put( R.id.webviewBg, 2);
        viewIndexes.put( R.id.loadingTextView, 3);
        viewIndexes.put( R.id.clBleConnectionErrrorLayout, 4);
        viewIndexes.put( R.id.llErrorBg, 5);
        viewIndexes.put( R.id.tvWelcome, 6);
        viewIndexes.put( R.id.subTitleText, 7);
        viewIndexes.put( R.id.btnRetry, 8);
        viewIndexes.put( R.id.btnSettings, 9);
    }

    public long mDirtyFlags = -1L;

    public BleConnectionBinding(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 10, viewIndexes));
    }

    private BleConnectionBinding(View root, Object[] items) {
        super(null, root, 0);
        // Each slot is cast to its expected view type, so a layout change that swaps the view
        // class at one of these ids throws ClassCastException here.
        Button retryButton = (Button) items[8];
        Button settingsButton = (Button) items[9];
        ConstraintLayout connectionErrorLayout = (ConstraintLayout) items[4];
        ConstraintLayout connectingLayout = (ConstraintLayout) items[1];
        RelativeLayout errorBackground = (RelativeLayout) items[5];
        TextView loadingText = (TextView) items[3];
        TextView subTitleText = (TextView) items[7];
        TextView welcomeText = (TextView) items[6];
        WebView webViewBackground = (WebView) items[2];


        ((LinearLayout) items[0]).setTag(null);
        // Registers this binding under the dataBinding tag of the root view; slot 0, the
        // LinearLayout root, has already had its own tag set to null.
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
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
