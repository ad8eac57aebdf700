/*
 * Binds a dialog layout of fifteen listed views and passes ten of them to
 * PasswordDialogBindingBase: two buttons, a NestedScrollView, three TextInputEditTexts with two of
 * their TextInputLayouts, a ConstraintLayout and a WebView. The text views in slots 3, 5, 6 and 7
 * and the layout in slot 12 are found but not kept. Construction stores this binding on the root,
 * marks a pending change and asks for a rebind; executeBindings only clears the mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class PasswordDialogBinding extends PasswordDialogBindingBase {
    public static final SparseIntArray viewIndices = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIndices.put(R.id.webViewLayout, 1);
        viewIndices.put(R.id.webviewBg, 2);
        viewIndices.put(R.id.tvConnectingTop, 3);
        viewIndices.put(R.id.dataLayout, 4);
        viewIndices.put(R.id.tvTitle, 5);
        viewIndices.put(R.id.tvDescription, 6);
        viewIndices.put(R.id.tvDetailedDescription, 7);
        viewIndices.put(R.id.etPasswordLayout, 8);
        viewIndices.put(R.id.etPassword, 9);
        viewIndices.put(R.id.etRePasswordLayout, 10);
        viewIndices.put(R.id.etRePassword, 11);
        viewIndices.put(R.id.etPasswordHintLayout, 12);
        viewIndices.put(R.id.etPasswordHint, 13);
        viewIndices.put(R.id.btnConfirm, 14);
        viewIndices.put(R.id.btnCancel, 15);
    }

    public PasswordDialogBinding(View root) {
        // The 16 slots hold slot 0 plus the fifteen ids listed above, whose highest slot is 15.
        this(root, ViewDataBinding.mapBindings(root, 16, viewIndices));
    }

    private PasswordDialogBinding(View root, Object[] bindings) {
        // Slot 15 is btnCancel and slot 14 is btnConfirm; the base takes cancelButton first, so
        // swapping these two casts would swap which field each button lands in.
        super(root, (Button) bindings[15],
            (Button) bindings[14],
            (NestedScrollView) bindings[4],
            (TextInputEditText) bindings[9],
            (TextInputEditText) bindings[13],
            (TextInputLayout) bindings[8],
            (TextInputEditText) bindings[11],
            (TextInputLayout) bindings[10],
            (ConstraintLayout) bindings[1],
            (WebView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
