/*
 * Holds the auto backup settings views as final fields that a subclass fills once through the
 * constructor. Five of them are also exposed under second names that point at the very same
 * objects, so a change made through one name shows through the other. All parameters are views of
 * only a few types, so two arguments of the same type swapped in the call would compile and bind
 * the wrong view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the auto backup settings layout: sections, switches, toolbar and permission texts.
 */
public abstract class AutoBackupSettingsBinding extends ViewDataBinding {

    public final ConstraintLayout clBackupPermissionBullets;
    public final ConstraintLayout clBackupPermissionParent;
    public final ConstraintLayout clBackupTypeParent;
    public final ImageView ivSettingsNav;
    public final SwitchCompat swAutoBackup;
    public final SwitchCompat swContacts;
    public final SwitchCompat swPhotos;
    public final SwitchCompat swVideos;
    public final Toolbar toolbar;
    public final TextView tvBackupPermissionDesc;
    public final TextView tvBackupPermissionDesc1;
    public final TextView tvBackupPermissionDesc2;
    public final TextView tvContacts;
    public final TextView tvContactsPermissionStatus;
    public final TextView tvPhotos;
    public final TextView tvPhotosPermissionStatus;
    public final TextView tvSettingsNav;
    public final TextView tvVideos;
    /** The same views under the names the auto-backup screen's listeners use. */
    public final SwitchCompat autoBackupSwitch;
    /**
     * This is the same object as clBackupTypeParent.
     */
    public final ConstraintLayout settingsLayout;
    /**
     * This is the same object as clBackupPermissionBullets.
     */
    public final ConstraintLayout disabledLayout;
    /**
     * This is the same object as ivSettingsNav.
     */
    public final ImageView statusView;
    /**
     * This is the same object as tvSettingsNav.
     */
    public final TextView infoText;

    public AutoBackupSettingsBinding(View root, ConstraintLayout clBackupPermissionBullets, ConstraintLayout clBackupPermissionParent, ConstraintLayout clBackupTypeParent, ImageView ivSettingsNav, SwitchCompat swAutoBackup, SwitchCompat swContacts, SwitchCompat swPhotos, SwitchCompat swVideos, Toolbar toolbar, TextView tvBackupPermissionDesc, TextView tvBackupPermissionDesc1, TextView tvBackupPermissionDesc2, TextView tvContacts, TextView tvContactsPermissionStatus, TextView tvPhotos, TextView tvPhotosPermissionStatus, TextView tvSettingsNav, TextView tvVideos) {
        // No binding component and zero observed local fields, so this binding tracks no
        // observable data and its views are reached only through these fields.
        super(null, root, 0);
        this.clBackupPermissionBullets = clBackupPermissionBullets;
        this.clBackupPermissionParent = clBackupPermissionParent;
        this.clBackupTypeParent = clBackupTypeParent;
        this.ivSettingsNav = ivSettingsNav;
        this.swAutoBackup = swAutoBackup;
        this.swContacts = swContacts;
        this.swPhotos = swPhotos;
        this.swVideos = swVideos;
        this.toolbar = toolbar;
        this.tvBackupPermissionDesc = tvBackupPermissionDesc;
        this.tvBackupPermissionDesc1 = tvBackupPermissionDesc1;
        this.tvBackupPermissionDesc2 = tvBackupPermissionDesc2;
        this.tvContacts = tvContacts;
        this.tvContactsPermissionStatus = tvContactsPermissionStatus;
        this.tvPhotos = tvPhotos;
        this.tvPhotosPermissionStatus = tvPhotosPermissionStatus;
        this.tvSettingsNav = tvSettingsNav;
        this.tvVideos = tvVideos;
        // The aliases are assigned from the same parameters as the originals, and since both are
        // final, each pair stays the same object for the binding's lifetime.
        this.autoBackupSwitch = swAutoBackup;
        this.settingsLayout = clBackupTypeParent;
        this.disabledLayout = clBackupPermissionBullets;
        this.statusView = ivSettingsNav;
        this.infoText = tvSettingsNav;
    }
}
