/*
 * Binds the charger connection layout, which maps 24 views by id into slots 1 to 24 of the array
 * mapBindings fills. Unlike ConnectingBinding or MigrationBinding, the private constructor passes
 * none of these views to its superclass. SimpleBinding receives only null, the root view and 0,
 * and each slot is read into a typed local. As in the other bindings here, dirtyFlags is the whole
 * binding state: it is set to 1 with a rebind request at construction, cleared by executeBindings,
 * and tested against zero by hasPendingBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;

public final class ConnectChargerBinding extends SimpleBinding {

    /**
     * One map serves all instances and is filled by the static block below. Each index must stay
     * distinct and below the count of 25 passed to mapBindings, because that count sizes the
     * array.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // variable
    // - fields
    public long dirtyFlags = -1;

    static {
        // Indexes run in table order with no gaps. Slots 1 to 3 start at loadingLayout, 4 to 8 at
        // multipleDeviceLayout, 9 to 16 at singleDeviceLayout, and 17 to 24 at
        // clNoChargerFoundLayout.
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.loadingLayout, 1);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.webviewBg, 2);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.loadingTextView, 3);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.multipleDeviceLayout, 4);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.tvConnectingTop, 5);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.textView4, 6);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.btnNotMineMulti, 7);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.rvSLs, 8);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.singleDeviceLayout, 9);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.tvHeading, 10);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.imageView2, 11);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.llChargerNameLayout, 12);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.deviceName, 13);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.serialNumber, 14);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.btnConnect, 15);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.btnNotMine, 16);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.clNoChargerFoundLayout, 17);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.tvTitleNoChargerFound, 18);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.clBannerImage, 19);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.charger_image, 20);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.tvSubtitleChargerNotFound, 21);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.dummyFillerCantFindCharger, 22);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.btnNoChargerFoundTryAgain, 23);
        ConnectChargerBinding.viewIdToIndex.put(
                R.id.btnStillCantFindCharger, 24);
    }

    // constructor(s)
    public ConnectChargerBinding(final View view) {
        // 25 is slot 0 plus the 24 mapped slots; adding an id to the table means raising this
        // count.
        this(view, ConnectChargerBinding.mapBindings(
                view, 25, ConnectChargerBinding.viewIdToIndex));
    }

    private ConnectChargerBinding(View view, Object[] objects) {
        super(
                null, view, 0);

        // Each cast checks, at construction, that the layout's view in that slot still has the
        // expected type. If slot 15 held a TextView instead of a Button, building the binding
        // would throw ClassCastException; a null slot casts without error.
        final Button btnConnect = (Button) objects[15];
        final Button btnNoChargerFoundTryAgain = (Button) objects[23];
        final Button btnNotMine = (Button) objects[16];
        final Button btnNotMineMulti = (Button) objects[7];
        final Button btnStillCantFindCharger = (Button) objects[24];
        final ImageView chargerImage = (ImageView) objects[20];
        final ConstraintLayout clBannerImage = (ConstraintLayout) objects[19];
        final ConstraintLayout clNoChargerFoundLayout = (ConstraintLayout) objects[17];
        final TextView deviceName = (TextView) objects[13];
        final View dummyFillerCantFindCharger = (View) objects[22];
        final ImageView imageView2 = (ImageView) objects[11];
        final LinearLayout llChargerNameLayout = (LinearLayout) objects[12];
        final ConstraintLayout loadingLayout = (ConstraintLayout) objects[1];
        final TextView loadingTextView = (TextView) objects[3];
        final ConstraintLayout multipleDeviceLayout = (ConstraintLayout) objects[4];
        final RecyclerView rvSLs = (RecyclerView) objects[8];
        final TextView serialNumber = (TextView) objects[14];
        final ConstraintLayout singleDeviceLayout = (ConstraintLayout) objects[9];
        final TextView textView4 = (TextView) objects[6];
        final TextView tvConnectingTop = (TextView) objects[5];
        final TextView tvHeading = (TextView) objects[10];
        final TextView tvSubtitleChargerNotFound = (TextView) objects[21];
        final TextView tvTitleNoChargerFound = (TextView) objects[18];
        final WebView webviewBg = (WebView) objects[2];
        ((LinearLayout) objects[0]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can be found from the
        // view later.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Any nonzero value marks bindings as pending; hasPendingBindings sees this 1 until
            // executeBindings runs.
            this.dirtyFlags = 1;
        }
        // Schedules executeBindings rather than running it now, so the flag stays 1 until that
        // pass.
        requestRebind();
    }

    // method(s)
    // - public
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no variables to push into views, so a binding pass only clears the flag.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writes, so a flag cleared on another thread is seen
            // here.
            if (this.dirtyFlags == 0) return false;
        }
        return true;
    }
}
