/*
 * Stores the views of a permissions screen as public final fields, given by a subclass, so screen
 * code reaches them directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the all-permissions layout: image, permission rows, progress layout, texts and toolbar.
 */
public abstract class FragmentAllPermissionsBinding extends ViewDataBinding {

    public final ImageView photoImage;
    /**
     * Typed only as View, so callers that need its children must look them up or cast it
     * themselves.
     */
    public final View permissionsLayout;
    public final RelativeLayout progressLayout;
    public final TextView descriptionText;
    public final TextView titleText;
    public final Toolbar toolbar;

    /**
     * Passing null and 0 to ViewDataBinding means there is no binding component and no observed
     * field.
     */
    public FragmentAllPermissionsBinding(View root, ImageView photoImage, View permissionsLayout, RelativeLayout progressLayout, TextView descriptionText, TextView titleText, Toolbar toolbar) {
        super(null, root, 0);
        this.photoImage = photoImage;
        this.permissionsLayout = permissionsLayout;
        this.progressLayout = progressLayout;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }
}
