/*
 * Base binding for a settings screen that holds ten views passed in by a subclass: an app bar, a
 * toolbar, a title text view, a login button, back and info image views, two ConstraintLayout rows
 * and two RelativeLayout rows. It passes null, the root and 0 to ViewDataBinding, then copies each
 * argument into the field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class SettingsBase extends ViewDataBinding {

    public final Button loginButton;
    public final ImageView backButton;
    public final ImageView infoButton;
    public final ConstraintLayout ssidLayout;
    public final ConstraintLayout macAddressLayout;
    public final RelativeLayout internetStatusLayout;
    public final RelativeLayout signalQualityLayout;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final AppBarLayout appBar;

    /**
     * appBar comes right after root, unlike in the field order, so subclasses must follow this
     * parameter list when passing views.
     */
    public SettingsBase(View root, AppBarLayout appBar,Button loginButton,ImageView backButton,ImageView infoButton,ConstraintLayout ssidLayout,ConstraintLayout macAddressLayout,
                        RelativeLayout internetStatusLayout,RelativeLayout signalQualityLayout,Toolbar toolbar,TextView titleText) {
        super(null, root, 0);
        this.appBar = appBar;
        this.loginButton = loginButton;
        this.backButton = backButton;
        this.infoButton = infoButton;
        this.ssidLayout = ssidLayout;
        this.macAddressLayout = macAddressLayout;
        this.internetStatusLayout = internetStatusLayout;
        this.signalQualityLayout = signalQualityLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
