/*
 * Binds the network settings layout, which pairs a WebView loading area with a data area under an
 * app bar and a toolbar. The public constructor has mapBindings fill an 18-slot array from
 * viewIndexes. The private one passes eight of those views to NetworkSettingsBase and casts nine
 * more to local variables. It then clears slot 0's tag, stores itself on the root and requests a
 * rebind. mDirtyFlags is the only state: -1 after field initialisation, 0x1 before the rebind and
 * 0 after executeBindings, read by hasPendingBindings under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valtalix.ixpandcharger.R;

public final class NetworkSettingsBinding3 extends NetworkSettingsBase {

    /**
     * The slots run from 1 to 17, so the count of 18 passed to ViewDataBinding.mapBindings is the
     * highest index plus one. If you add an id, raise that count too.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.webViewLayout, 1);
        viewIndexes.put( R.id.webviewBg, 2);
        viewIndexes.put( R.id.tvConnectingTop, 3);
        viewIndexes.put( R.id.dataLayout, 4);
        viewIndexes.put( R.id.appbar_layout, 5);
        viewIndexes.put( R.id.toolbar, 6);
        viewIndexes.put( R.id.tvNetworkSettingsHeader, 7);
        viewIndexes.put( R.id.clSsid, 8);
        viewIndexes.put( R.id.tvFirstName, 9);
        viewIndexes.put( R.id.clMacAddress, 10);
        viewIndexes.put( R.id.tvLastName, 11);
        viewIndexes.put( R.id.clInternetStatus, 12);
        viewIndexes.put( R.id.tvEmail, 13);
        viewIndexes.put( R.id.clSignalQuality, 14);
        viewIndexes.put( R.id.tvChangePassword, 15);
        viewIndexes.put( R.id.clLastTest, 16);
        viewIndexes.put( R.id.tvSignOut, 17);
    }

    public long mDirtyFlags = -1L;

    public NetworkSettingsBinding3(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 18, viewIndexes));
    }

    private NetworkSettingsBinding3(View root, Object[] items) {
        // Slots go in as 4, 6, 13, 9, 11, 17, 1, 2; NetworkSettingsBase receives them by position,
        // so this order must match its parameter list.
        super(
                root,
                (androidx.constraintlayout.widget.ConstraintLayout) items[4],
                (androidx.appcompat.widget.Toolbar) items[6],
                (android.widget.TextView) items[13],
                (android.widget.TextView) items[9],
                (android.widget.TextView) items[11],
                (android.widget.TextView) items[17],
                (androidx.constraintlayout.widget.ConstraintLayout) items[1],
                (android.webkit.WebView) items[2]
        );
        // These nine casts fail with ClassCastException if any of those ids names a view of
        // another class; a slot mapBindings could not fill stays null and passes.
        AppBarLayout appBar = (AppBarLayout) items[5];
        ConstraintLayout internetStatusLayout = (ConstraintLayout) items[12];
        ConstraintLayout lastTestLayout = (ConstraintLayout) items[16];
        ConstraintLayout macAddressLayout = (ConstraintLayout) items[10];
        ConstraintLayout signalQualityLayout = (ConstraintLayout) items[14];
        ConstraintLayout ssidLayout = (ConstraintLayout) items[8];
        TextView changePasswordText = (TextView) items[15];
        TextView connectingTopText = (TextView) items[3];
        TextView networkSettingsHeader = (TextView) items[7];


        ((ConstraintLayout) items[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
            // Marks the first bind as pending so that the requested rebind can clear it.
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
        // Synchronizes on this, like the writes in the constructor and executeBindings, so a read
        // from another thread sees the latest value.
        synchronized ( this) {
            if ( mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
}
