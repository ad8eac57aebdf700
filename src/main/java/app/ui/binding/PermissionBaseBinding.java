/*
 * Holds the continue button, two subtitles and title shared by permission screens, stored once in
 * the constructor and never reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PermissionBaseBinding extends ViewDataBinding {
    public final Button continueButton;
    public final TextView subTitle1View;
    public final TextView subTitle2View;
    public final TextView titleView;

    /**
     * subTitle1View, subTitle2View and titleView are all TextViews, so callers must keep this
     * order. BluetoothPermissionBinding passes slots 6, 7, 4.
     */
    public PermissionBaseBinding(View root, Button continueButton
            , TextView subTitle1View, TextView subTitle2View
            , TextView titleView) {
        super(null, root, 0);
        this.continueButton = continueButton;
        this.subTitle1View = subTitle1View;
        this.subTitle2View = subTitle2View;
        this.titleView = titleView;
    }
}
