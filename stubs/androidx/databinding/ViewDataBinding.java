/*
 * Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding, which the package
 * registry does not serve. It keeps only the members the app's bindings call: the root view,
 * mapBindings (maps a layout's tagged views and views with ids into the binding's slots) and the
 * pending-rebind cycle (requestRebind, executePendingBindings).
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {

    /** Prefix of the tag that data binding gives the views it binds by position. */
    private static final String BINDING_TAG_PREFIX = "binding_";

    private static final Handler UI_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    private final View mRoot;

    /** True while a rebind is posted and has not run yet. */
    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /**
     * Unlike the library, this constructor ignores bindingComponent and localFieldCount, so no
     * field observers are made, and it does not check for a looper on the calling thread.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** Returns the outermost view of the layout this binding was made from. */
    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Whether the binding has data that is not yet written to its views. */
    public abstract boolean hasPendingBindings();

    /** Writes the pending data to the views. */
    protected abstract void executeBindings();

    /** Runs executeBindings now if anything is pending. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Schedules executePendingBindings on the UI thread, once until it has run. Public because the
     * app's mapper builds some bindings itself and then asks for their first rebind.
     */
    public void requestRebind() {
        // Unlike the library, this always posts through a main-thread Handler, with no
        // Choreographer, containing-binding or lifecycle-owner check.
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        UI_THREAD_HANDLER.post(mRebindRunnable);
    }

    /** Returns the binding stored on a view by a binding's constructor, or null. */
    static ViewDataBinding getBinding(View v) {
        if (v != null) {
            // The tag key is the app's R.id.dataBinding, where the library uses its own resource
            // id.
            Object tag = v.getTag(com.valtalix.ixpandcharger.R.id.dataBinding);
            if (tag instanceof ViewDataBinding) {
                return (ViewDataBinding) tag;
            }
        }
        return null;
    }

    /**
     * Walks the view tree under root and returns an array of numBindings slots: the root layout
     * (tag "layout/..._N") and the views tagged "binding_N" go to slot N, and a view whose id is a
     * key of viewsWithIds goes to the slot it maps to. Views under another binding's root are
     * skipped.
     */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        // Unlike the library, this mapBindings takes no included-layout table, so views of include
        // layouts are never bound as child bindings.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = (objTag instanceof String) ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
                int index = parseTagInt(tag, underscoreIndex + 1);
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int tagIndex = parseTagInt(tag, BINDING_TAG_PREFIX.length());
            if (bindings[tagIndex] == null) {
                bindings[tagIndex] = view;
            }
            isBound = true;
        }
        if (!isBound) {
            int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static boolean isNumeric(String tag, int start) {
        int length = tag.length();
        if (length == start) {
            return false;
        }
        for (int i = start; i < length; i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int parseTagInt(String str, int startIndex) {
        int end = str.length();
        int val = 0;
        for (int i = startIndex; i < end; i++) {
            val = val * 10 + (str.charAt(i) - '0');
        }
        return val;
    }
}
