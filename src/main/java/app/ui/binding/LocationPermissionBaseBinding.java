/*
 * Stores the views of a location permission prompt, given by a subclass, so the screen can wire
 * the two buttons and set the texts through typed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the location permission layout: continue and later buttons, image and texts.
 */
public abstract class LocationPermissionBaseBinding extends ViewDataBinding {

    public final Button btnContinue;
    public final Button btnLater;
    public final ImageView ivLocationAccess;
    public final TextView subAllowAllTime;
    public final TextView tvSubTitle;
    public final TextView tvTitle;

    /**
     * All six references are final and set only here. ViewDataBinding gets no binding component
     * and 0 observed fields.
     */
    public LocationPermissionBaseBinding(View root, Button btnContinue, Button btnLater, ImageView ivLocationAccess, TextView subAllowAllTime, TextView tvSubTitle, TextView tvTitle) {
        super(null, root, 0);
        this.btnContinue = btnContinue;
        this.btnLater = btnLater;
        this.ivLocationAccess = ivLocationAccess;
        this.subAllowAllTime = subAllowAllTime;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }
}
