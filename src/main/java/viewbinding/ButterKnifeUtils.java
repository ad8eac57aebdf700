/*
 * Non-instantiable static forwarders; each passes its arguments unchanged to the ButterKnife
 * method of the same role.
 */
package viewbinding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view lookups the generated _ViewBinding classes call, under the names they call them by.
 * Each one hands straight to ButterKnife's own butterknife.internal.Utils, so a required view that
 * is missing or of the wrong type fails with ButterKnife's message.
 */
public final class ButterKnifeUtils {

    private ButterKnifeUtils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /**
     * who names the bound field in the error text; findRequiredViewAsType also checks the found
     * view against cls.
     */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /**
     * castView converts a view already found, so the id only serves to describe a failure.
     */
    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    /** Same as findRequiredView. */
    public static View requireView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /** Same as castView. */
    public static <T> T requireViewAs(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
