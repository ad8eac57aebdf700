/*
 * Holds one settings row's icon, switch and two text views as final fields that the subclass fills
 * once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsItemBaseBinding extends ViewDataBinding {
    public final ImageView settingsNavIcon;
    public final SwitchCompat settingsSwitch;
    public final TextView settingNameView;
    public final TextView settingsNavView;

    /**
     * settingNameView and settingsNavView are both TextViews, so their order is the only guard.
     * SettingsItemBinding passes slots 1 and 2.
     */
    public SettingsItemBaseBinding(View root, ImageView settingsNavIcon
            , SwitchCompat settingsSwitch, TextView settingNameView
            , TextView settingsNavView) {
        // Stores each view given, with 0 and null passed on to ViewDataBinding.
        super(null, root, 0);
        this.settingsNavIcon = settingsNavIcon;
        this.settingsSwitch = settingsSwitch;
        this.settingNameView = settingNameView;
        this.settingsNavView = settingsNavView;
    }
}
