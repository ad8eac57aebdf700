/*
 * Binds the password login layout: a WebView loading area plus a data area with a password field,
 * a hint button and hint text, and login and cancel buttons. mapBindings fills a 12-slot array
 * from viewIndexes. Nine slots go to NetworkPasswordBindingBase by position and two header text
 * views are cast locally. The constructor then clears slot 0's tag, stores itself on the root and
 * requests a rebind, while mDirtyFlags, guarded by the instance lock, tracks whether that bind is
 * still pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class PasswordLoginBinding extends NetworkPasswordBindingBase {

    /**
     * Maps each view id to its slot in the looked-up array. Every index must stay below the count
     * of 12 passed to ViewDataBinding.mapBindings, and no two ids may share an index.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.webViewLayout, 1);
        viewIndexes.put( R.id.webviewBg, 2);
        viewIndexes.put( R.id.tvConnectingTop, 3);
        viewIndexes.put( R.id.dataLayout, 4);
        viewIndexes.put( R.id.tvChargerSettingsHeader, 5);
        viewIndexes.put( R.id.etPasswordLayout, 6);
        viewIndexes.put( R.id.etPassword, 7);
        viewIndexes.put( R.id.btnPasswordHint, 8);
        viewIndexes.put( R.id.tv_password_hint, 9);
        viewIndexes.put( R.id.btnLogin, 10);
        viewIndexes.put( R.id.btnCancel, 11);
    }

    public long mDirtyFlags = -1L;

    public PasswordLoginBinding(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 12, viewIndexes));
    }

    private PasswordLoginBinding(View root, Object[] items) {
        // The slot order 11, 10, 8, 4, 7, 6, 9, 1, 2 gives the cancel, login and hint buttons
        // first, then the data layout, the password field and its layout, the hint text, the web
        // view layout and the WebView.
        super(
                root,
                (android.widget.Button) items[11],
                (android.widget.Button) items[10],
                (android.widget.Button) items[8],
                (androidx.constraintlayout.widget.ConstraintLayout) items[4],
                (com.google.android.material.textfield.TextInputEditText) items[7],
                (com.google.android.material.textfield.TextInputLayout) items[6],
                (android.widget.TextView) items[9],
                (androidx.constraintlayout.widget.ConstraintLayout) items[1],
                (android.webkit.WebView) items[2]
        );
        // Casting slots 5 and 3 throws ClassCastException if those ids name views of another
        // class.
        TextView chargerSettingsHeader = (TextView) items[5];
        TextView connectingTopText = (TextView) items[3];


        ((ConstraintLayout) items[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
            // Only bit 0 is set before requestRebind() runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized ( this) {
            // Clearing to 0 ends the pending state that began with bit 0.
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
