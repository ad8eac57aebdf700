package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R.ViewIds;

import binder.ViewBinder;

public final class PasswordDialogBinding extends PasswordDialogBindingBase {
    public static final SparseIntArray viewIndices = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIndices.put(ViewIds.webViewLayout, 1);
        viewIndices.put(ViewIds.webviewBg, 2);
        viewIndices.put(ViewIds.tvConnectingTop, 3);
        viewIndices.put(ViewIds.dataLayout, 4);
        viewIndices.put(ViewIds.tvTitle, 5);
        viewIndices.put(ViewIds.tvDescription, 6);
        viewIndices.put(ViewIds.tvDetailedDescription, 7);
        viewIndices.put(ViewIds.etPasswordLayout, 8);
        viewIndices.put(ViewIds.etPassword, 9);
        viewIndices.put(ViewIds.etRePasswordLayout, 10);
        viewIndices.put(ViewIds.etRePassword, 11);
        viewIndices.put(ViewIds.etPasswordHintLayout, 12);
        viewIndices.put(ViewIds.etPasswordHint, 13);
        viewIndices.put(ViewIds.btnConfirm, 14);
        viewIndices.put(ViewIds.btnCancel, 15);
    }

    public PasswordDialogBinding(View root) {
        // Array size 16 is one more than the largest index, 15.
        this(root, ViewBinder.mapBindings(root, 16, viewIndices));
    }

    private PasswordDialogBinding(View root, Object[] bindings) {
        // Slot 4 (dataLayout) is cast to NestedScrollView, and slots 1 and 2 go to webViewLayout
        // and webViewBg. The cast fails at runtime if the layout types differ.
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
        // After this tag is set, the root view can be used to look up this binding.
        root.setTag(ViewIds.dataBinding, this);
        synchronized (this) {
            // Written under the lock shared with hasPendingBindings and clearDirtyFlags, so
            // readers never see the initial -1 once construction finishes.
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
    public final void clearDirtyFlags() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
