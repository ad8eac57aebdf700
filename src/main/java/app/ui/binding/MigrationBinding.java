/*
 * Binds the migration layout to ContentBinding. Twelve view ids map to slots 1 to 12 of the array
 * mapBindings fills. The private constructor passes six slots up to ContentBinding and casts the
 * rest into typed locals. Its only state is dirtyFlags, which is set to 1 with a rebind request
 * here, cleared by executeBindings and compared with zero in hasPendingBindings.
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

public final class MigrationBinding extends ContentBinding {

    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // variable
    // - fields
    public long dirtyFlags = -1;

    static {
        // These indexes must stay in step with the count of 13 in the constructor, because an
        // index of 13 or more would not fit the array.
        MigrationBinding.viewIdToIndex.put(
                R.id.webViewLayout, 1);
        MigrationBinding.viewIdToIndex.put(
                R.id.webviewBg, 2);
        MigrationBinding.viewIdToIndex.put(
                R.id.tvConnectingTop, 3);
        MigrationBinding.viewIdToIndex.put(
                R.id.dataLayout, 4);
        MigrationBinding.viewIdToIndex.put(
                R.id.tvTitle, 5);
        MigrationBinding.viewIdToIndex.put(
                R.id.tvDescription, 6);
        MigrationBinding.viewIdToIndex.put(
                R.id.tvDetailedDescription, 7);
        MigrationBinding.viewIdToIndex.put(
                R.id.rlImageContainer, 8);
        MigrationBinding.viewIdToIndex.put(
                R.id.imgFile, 9);
        MigrationBinding.viewIdToIndex.put(
                R.id.tvLoadingDesc, 10);
        MigrationBinding.viewIdToIndex.put(
                R.id.dummyFiller, 11);
        MigrationBinding.viewIdToIndex.put(
                R.id.btnStartMigration, 12);
    }

    // constructor(s)
    public MigrationBinding(final View view) {
        this(view, MigrationBinding.mapBindings(
                view, 13, MigrationBinding.viewIdToIndex));
    }

    private MigrationBinding(View view, Object[] objects) {
        // The order given to ContentBinding is btnStartMigration (12), dataLayout (4),
        // tvDescription (6), tvDetailedDescription (7), webViewLayout (1) and webviewBg (2);
        // tvTitle and tvLoadingDesc are not passed up.
        super(
                view,
                ((Button) objects[12]),
                ((NestedScrollView) objects[4]),
                ((TextView) objects[6]),
                ((TextView) objects[7]),
                (ConstraintLayout) objects[1],
                (WebView) objects[2]);

        // The casts fail with ClassCastException at construction if the layout's view in a slot
        // changes type, for example if slot 12 is no longer a Button.
        final Button btnStartMigration = (Button) objects[12];
        final NestedScrollView dataLayout = (NestedScrollView) objects[4];
        final View dummyFiller = (View) objects[11];
        final ImageView imgFile = (ImageView) objects[9];
        final RelativeLayout rlImageContainer = (RelativeLayout) objects[8];
        final TextView tvConnectingTop = (TextView) objects[3];
        final TextView tvDescription = (TextView) objects[6];
        final TextView tvDetailedDescription = (TextView) objects[7];
        final TextView tvLoadingDesc = (TextView) objects[10];
        final TextView tvTitle = (TextView) objects[5];
        ((ConstraintLayout) objects[0]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Queues a binding pass, which clears the flag set just above.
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
