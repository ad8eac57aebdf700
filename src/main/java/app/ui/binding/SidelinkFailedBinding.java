/*
 * Binds a large layout with a ConstraintLayout root and 26 id'd views into WebPasswordBinding's 21
 * widget fields. The public constructor asks mapBindings for a 27-slot array keyed by viewIndex;
 * the private constructor casts each needed slot to its widget type and passes them in
 * WebPasswordBinding's parameter order, then tags the root with this binding and marks a rebind.
 * executeBindings and hasPendingBindings only clear and test dirtyFlags, so no view content is set
 * by this class.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final
class SidelinkFailedBinding extends WebPasswordBinding {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        // Indices run 1 to 26 without gaps, matching the 27 slots requested below once slot 0 for
        // the root is added; a new id needs the next index and a larger count.
        viewIndex.put(R.id.webViewLayout, 1);
        viewIndex.put(R.id.webviewBg, 2);
        viewIndex.put(R.id.loadingTextView, 3);
        viewIndex.put(R.id.dataLayout, 4);
        viewIndex.put(R.id.appbar_layout, 5);
        viewIndex.put(R.id.toolbar, 6);
        viewIndex.put(R.id.tvConnectingTop, 7);
        viewIndex.put(R.id.clPasswordLayout, 8);
        viewIndex.put(R.id.tvOpenNetworkDescNote, 9);
        viewIndex.put(R.id.etPasswordLayout, 10);
        viewIndex.put(R.id.etPassword, 11);
        viewIndex.put(R.id.btnJoin, 12);
        viewIndex.put(R.id.tvSelectDifferentNetwork, 13);
        viewIndex.put(R.id.clSidelinkFailedLayout, 14);
        viewIndex.put(R.id.llErrorBg, 15);
        viewIndex.put(R.id.tvWelcome, 16);
        viewIndex.put(R.id.subTitleText, 17);
        viewIndex.put(R.id.btnRetry, 18);
        viewIndex.put(R.id.btnChooseAnotherNetwork, 19);
        viewIndex.put(R.id.clSidelinkFailedLayoutAdmin, 20);
        viewIndex.put(R.id.tvWelcomeAdmin, 21);
        viewIndex.put(R.id.llErrorBgAdmin, 22);
        viewIndex.put(R.id.subTitleTextAdmin, 23);
        viewIndex.put(R.id.subTitleTextAdminPin, 24);
        viewIndex.put(R.id.btnRetryAdmin, 25);
        viewIndex.put(R.id.btnChooseAnotherNetworkAdmin, 26);
    }


    public           long           dirtyFlags = -1L;


    @Override
    public final void
    executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean
    hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L)   return true;
        }
        return false;
    }


    public
    SidelinkFailedBinding(View view) {
        this(view, ViewDataBinding.mapBindings(view, 27, viewIndex));
    }

    private
    SidelinkFailedBinding(View view, Object[] bindings) {
        // Each cast must match the view type in the layout or construction throws
        // ClassCastException. Arguments follow WebPasswordBinding's field order, e.g. slot 19
        // (btnChooseAnotherNetwork) first and slot 2 (webviewBg) last; slots 5, 6, 8, 15 and 22
        // are mapped but not passed. Many parameters share the TextView type, so a misordered
        // argument compiles and binds the wrong view.
        super(view,
        (Button               ) bindings[19],
        (Button               ) bindings[26],
        (Button               ) bindings[12],
        (Button               ) bindings[18],
        (Button               ) bindings[25],
        (ConstraintLayout     ) bindings[14],
        (ConstraintLayout     ) bindings[20],
        (ConstraintLayout     ) bindings[4],
        (TextInputEditText    ) bindings[11],
        (TextInputLayout      ) bindings[10],
        (TextView             ) bindings[3],
        (TextView             ) bindings[17],
        (TextView             ) bindings[23],
        (TextView             ) bindings[24],
        (TextView             ) bindings[7],
        (TextView             ) bindings[9],
        (AppCompatTextView    ) bindings[13],
        (TextView             ) bindings[16],
        (TextView             ) bindings[21],
        (ConstraintLayout     ) bindings[1],
        (WebView              ) bindings[2]
        );


        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            this.dirtyFlags  = 0x1L;
        }

        this.requestRebind();
    }
}
