/*
 * Binds the confirmation layout to ConfirmBinding. A static table gives each named view a slot
 * from 1 to 11 in the array that mapBindings fills, and the private constructor hands six of those
 * slots to ConfirmBinding. The layout has no bound variables, so binding only tracks dirtyFlags.
 * The constructor sets it to 1 and requests a rebind, executeBindings resets it to 0, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.valtalix.ixpandcharger.R;

public final class ConfirmationBinding extends ConfirmBinding {

    /**
     * Shared by every instance and filled once by the static block, before any constructor runs.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // variable
    // - fields
    public long dirtyFlags = -1;

    static {
        ConfirmationBinding.viewIdToIndex.put(
                R.id.webViewLayout, 1);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.webviewBg, 2);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.tvConnectingTop1, 3);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.dataLayout, 4);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.tvConnectingTop, 5);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.rlImageContainer, 6);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.imgFile, 7);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.tvLoadingDesc, 8);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.dummyFiller, 9);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.btnNo, 10);
        ConfirmationBinding.viewIdToIndex.put(
                R.id.btnYes, 11);
    }

    // constructor(s)
    public ConfirmationBinding(final View view) {
        // The count 12 covers slot 0 plus slots 1 to 11, so a new entry in the table needs this
        // count raised too.
        this(view, ConfirmationBinding.mapBindings(
                view, 12, ConfirmationBinding.viewIdToIndex));
    }

    private ConfirmationBinding(View view, Object[] objects) {
        // The arguments follow the table: slots 10 and 11 are btnNo and btnYes, 4 is dataLayout, 8
        // is tvLoadingDesc, 1 is webViewLayout and 2 is webviewBg.
        super(
                view,
                ((Button) objects[10]),
                ((Button) objects[11]),
                ((NestedScrollView) objects[4]),
                (TextView) objects[8],
                (ConstraintLayout) objects[1],
                (WebView) objects[2]);

        final Button btnNo = (Button) objects[10];
        final Button btnYes = (Button) objects[11];
        final NestedScrollView dataLayout = (NestedScrollView) objects[4];
        final View dummyFiller = (View) objects[9];
        final ImageView imgFile = (ImageView) objects[7];
        final RelativeLayout rlImageContainer = (RelativeLayout) objects[6];
        final TextView tvConnectingTop = (TextView) objects[5];
        final TextView tvConnectingTop1 = (TextView) objects[3];
        ((ConstraintLayout) objects[0]).setTag(null);
        // Tags the root view with this binding under R.id.dataBinding, so the binding can be
        // looked up from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    // method(s)
    // - public
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) return false;
        }
        return true;
    }
}
