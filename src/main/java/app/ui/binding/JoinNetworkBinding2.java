/*
 * Binds the join-network layout, which has a WebView loading area and a data area with a text
 * input and a join button. mapBindings fills a 12-slot array from viewIndexes. Eight slots go to
 * WifiPasswordBindingBase in its parameter order and three text views are cast locally; the
 * constructor then tags the root and requests a rebind. mDirtyFlags moves from -1 to 0x1 here and
 * to 0 in executeBindings, and hasPendingBindings is true whenever it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class JoinNetworkBinding2 extends WifiPasswordBindingBase {

    /**
     * The slots run from 1 to 11, which fits the count of 12 passed to ViewDataBinding.mapBindings.
     * Each index must be unique.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.webViewLayout, 1);
        viewIndexes.put( R.id.webviewBg, 2);
        viewIndexes.put( R.id.loadingTextView, 3);
        viewIndexes.put( R.id.dataLayout, 4);
        viewIndexes.put( R.id.ivBack, 5);
        viewIndexes.put( R.id.tvConnectingTop, 6);
        viewIndexes.put( R.id.tvChangePasswordSubTitle, 7);
        viewIndexes.put( R.id.chargerSSID, 8);
        viewIndexes.put( R.id.etPasswordLayout, 9);
        viewIndexes.put( R.id.editChargerPin, 10);
        viewIndexes.put( R.id.btnJoin, 11);
    }

    public long mDirtyFlags = -1L;

    public JoinNetworkBinding2(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 12, viewIndexes));
    }

    private JoinNetworkBinding2(View root, Object[] items) {
        // The slot order is 11, 4, 10, 9, 5, 3, 1, 2: the button, the data layout, the input field
        // and its layout, the back image, the loading text, the web view layout and the WebView.
        super(
                root,
                (android.widget.Button) items[11],
                (androidx.constraintlayout.widget.ConstraintLayout) items[4],
                (com.google.android.material.textfield.TextInputEditText) items[10],
                (com.google.android.material.textfield.TextInputLayout) items[9],
                (androidx.appcompat.widget.AppCompatImageView) items[5],
                (android.widget.TextView) items[3],
                (androidx.constraintlayout.widget.ConstraintLayout) items[1],
                (android.webkit.WebView) items[2]
        );
        // Slots 6 to 8 are cast for their type; a different view class at those ids throws
        // ClassCastException.
        TextView chargerSsidText = (TextView) items[8];
        TextView changePasswordSubTitle = (TextView) items[7];
        TextView connectingTopText = (TextView) items[6];


        ((ConstraintLayout) items[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
            mDirtyFlags = 0x1L;
        }
        // Queues the first executeBindings pass through ViewDataBinding.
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
