/*
 * Binds the auto backup settings layout, whose root is a ConstraintLayout. The constructor has
 * mapBindings spread the views over 36 slots using the id table in the static block. It passes 18
 * of them, in the fixed order AutoBackupSettingsBinding expects, to that constructor, then marks
 * the binding dirty and requests a rebind. No variables are bound, so executeBindings only resets
 * dirtyFlags, and hasPendingBindings stays true from construction until that pass has run.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class AutoBackupSettingsBinding2 extends app.ui.binding.AutoBackupSettingsBinding {

	/**
	 * Holds 35 id-to-slot entries numbered 1 to 35 in layout order; slot 0 is reserved for the
	 * root.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	/**
	 * Only a zero or non-zero value is ever tested; the -1L starting value is replaced with 1 in
	 * the constructor.
	 */
	public long dirtyFlags = -1L;

	
	public AutoBackupSettingsBinding2(View rootView) {
		// 36 is one past the highest slot (35). A new id added to the table needs a slot below
		// this size, otherwise mapBindings has nowhere to put it.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 36, viewIndexes));
	}

	private AutoBackupSettingsBinding2(View rootView, Object[] mappedBindings) {
		// The argument order is slots 29, 19, 7, 3, 6, 18, 12, 15, 35, 28, 31, 33, 17, 27, 11, 24,
		// 4 and 14. This matches the bullets container, permission parent, backup type parent,
		// settings nav icon, the four switches (auto backup, contacts, photos, videos), toolbar,
		// the three permission descriptions, contacts text and status, photos text and status,
		// settings nav text and videos text. Reordering either side moves a view into the wrong
		// field, or fails with ClassCastException where the types differ.
		super(rootView, ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[29]), ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[19]), ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[7]), ((android.widget.ImageView) mappedBindings[3]), ((androidx.appcompat.widget.SwitchCompat) mappedBindings[6]), ((androidx.appcompat.widget.SwitchCompat) mappedBindings[18]), ((androidx.appcompat.widget.SwitchCompat) mappedBindings[12]), ((androidx.appcompat.widget.SwitchCompat) mappedBindings[15]), ((androidx.appcompat.widget.Toolbar) mappedBindings[35]), ((android.widget.TextView) mappedBindings[28]), ((android.widget.TextView) mappedBindings[31]), ((android.widget.TextView) mappedBindings[33]), ((android.widget.TextView) mappedBindings[17]), ((android.widget.TextView) mappedBindings[27]), ((android.widget.TextView) mappedBindings[11]), ((android.widget.TextView) mappedBindings[24]), ((android.widget.TextView) mappedBindings[4]), ((android.widget.TextView) mappedBindings[14]));
	
		// These locals only repeat the casts. Views that are not passed to super, such as the app
		// bar in slot 34, the header in slot 1 and the permission rows, are reachable only through
		// these locals during construction.
		com.google.android.material.appbar.AppBarLayout appbarlayout = ((com.google.android.material.appbar.AppBarLayout) mappedBindings[34]);
		androidx.constraintlayout.widget.ConstraintLayout cl_autoBackup = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[2]);
		androidx.constraintlayout.widget.ConstraintLayout cl_backupPermission = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[20]);
		androidx.constraintlayout.widget.ConstraintLayout cl_backupPermissionBullets = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[29]);
		androidx.constraintlayout.widget.ConstraintLayout cl_backupPermissionParent = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[19]);
		androidx.constraintlayout.widget.ConstraintLayout cl_backupType = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[8]);
		androidx.constraintlayout.widget.ConstraintLayout cl_backupTypeParent = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[7]);
		androidx.constraintlayout.widget.ConstraintLayout cl_contacts = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[16]);
		androidx.constraintlayout.widget.ConstraintLayout cl_contactsPermission = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[25]);
		androidx.constraintlayout.widget.ConstraintLayout cl_photos = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[10]);
		androidx.constraintlayout.widget.ConstraintLayout cl_photosPermission = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[22]);
		androidx.constraintlayout.widget.ConstraintLayout cl_videos = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[13]);
		android.widget.ImageView ivSettingsNav = ((android.widget.ImageView) mappedBindings[3]);
		androidx.appcompat.widget.SwitchCompat swAutoBackup = ((androidx.appcompat.widget.SwitchCompat) mappedBindings[6]);
		androidx.appcompat.widget.SwitchCompat swContacts = ((androidx.appcompat.widget.SwitchCompat) mappedBindings[18]);
		androidx.appcompat.widget.SwitchCompat swPhotos = ((androidx.appcompat.widget.SwitchCompat) mappedBindings[12]);
		androidx.appcompat.widget.SwitchCompat swVideos = ((androidx.appcompat.widget.SwitchCompat) mappedBindings[15]);
		androidx.appcompat.widget.Toolbar toolbar = ((androidx.appcompat.widget.Toolbar) mappedBindings[35]);
		android.widget.TextView tvAutoBackup = ((android.widget.TextView) mappedBindings[5]);
		android.widget.TextView tvAutoBackupSettingsHeader = ((android.widget.TextView) mappedBindings[1]);
		android.widget.TextView tvAutoBackupType = ((android.widget.TextView) mappedBindings[9]);
		android.widget.TextView tvBackupPermission = ((android.widget.TextView) mappedBindings[21]);
		android.widget.TextView tvBackupPermissionDesc = ((android.widget.TextView) mappedBindings[28]);
		android.widget.TextView tvBackupPermissionDesc1 = ((android.widget.TextView) mappedBindings[31]);
		android.widget.TextView tvBackupPermissionDesc2 = ((android.widget.TextView) mappedBindings[33]);
		android.widget.TextView tvBullet1 = ((android.widget.TextView) mappedBindings[30]);
		android.widget.TextView tvBullet2 = ((android.widget.TextView) mappedBindings[32]);
		android.widget.TextView tvContacts = ((android.widget.TextView) mappedBindings[17]);
		android.widget.TextView tvContactsPermission = ((android.widget.TextView) mappedBindings[26]);
		android.widget.TextView tvContactsPermissionStatus = ((android.widget.TextView) mappedBindings[27]);
		android.widget.TextView tvPhotos = ((android.widget.TextView) mappedBindings[11]);
		android.widget.TextView tvPhotosPermission = ((android.widget.TextView) mappedBindings[23]);
		android.widget.TextView tvPhotosPermissionStatus = ((android.widget.TextView) mappedBindings[24]);
		android.widget.TextView tvSettingsNav = ((android.widget.TextView) mappedBindings[4]);
		android.widget.TextView tvVideos = ((android.widget.TextView) mappedBindings[14]);
		((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[0]).setTag(null);
		// Registers this binding on the root view under the dataBinding key.
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Any non-zero value works here, since the pending check compares only against zero.
			dirtyFlags = 1L;
		}

		// Schedules the binding pass; executeBindings will clear the flag set just above.
		this.requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		// Reads dirtyFlags under the same lock that the constructor and executeBindings write it.
		synchronized (this) {
			if(this.dirtyFlags == 0L) {
				return false;
			}
			return true;
		}
	}

	@Override
	public final void executeBindings() {
		
		synchronized (this) {
			// Nothing is bound, so this method only drops the pending state.
			this.dirtyFlags = 0L;
		}
	}

	
	static {
		// The static block runs before any constructor, so mapBindings always receives a complete
		// table.
		viewIndexes = new android.util.SparseIntArray();

		viewIndexes.put(R.id.tvAutoBackupSettingsHeader, 1);
		viewIndexes.put(R.id.clAutoBackup, 2);
		viewIndexes.put(R.id.ivSettingsNav, 3);
		viewIndexes.put(R.id.tvSettingsNav, 4);
		viewIndexes.put(R.id.tvAutoBackup, 5);
		viewIndexes.put(R.id.swAutoBackup, 6);
		viewIndexes.put(R.id.clBackupTypeParent, 7);
		viewIndexes.put(R.id.clBackupType, 8);
		viewIndexes.put(R.id.tvAutoBackupType, 9);
		viewIndexes.put(R.id.clPhotos, 10);
		viewIndexes.put(R.id.tvPhotos, 11);
		viewIndexes.put(R.id.swPhotos, 12);
		viewIndexes.put(R.id.clVideos, 13);
		viewIndexes.put(R.id.tvVideos, 14);
		viewIndexes.put(R.id.swVideos, 15);
		viewIndexes.put(R.id.clContacts, 16);
		viewIndexes.put(R.id.tvContacts, 17);
		viewIndexes.put(R.id.swContacts, 18);
		viewIndexes.put(R.id.clBackupPermissionParent, 19);
		viewIndexes.put(R.id.clBackupPermission, 20);
		viewIndexes.put(R.id.tvBackupPermission, 21);
		viewIndexes.put(R.id.clPhotosPermission, 22);
		viewIndexes.put(R.id.tvPhotosPermission, 23);
		viewIndexes.put(R.id.tvPhotosPermissionStatus, 24);
		viewIndexes.put(R.id.clContactsPermission, 25);
		viewIndexes.put(R.id.tvContactsPermission, 26);
		viewIndexes.put(R.id.tvContactsPermissionStatus, 27);
		viewIndexes.put(R.id.tvBackupPermissionDesc, 28);
		viewIndexes.put(R.id.clBackupPermissionBullets, 29);
		viewIndexes.put(R.id.tvBullet1, 30);
		viewIndexes.put(R.id.tvBackupPermissionDesc1, 31);
		viewIndexes.put(R.id.tvBullet2, 32);
		viewIndexes.put(R.id.tvBackupPermissionDesc2, 33);
		// The app bar and toolbar take the two last slots even though they are used first in the
		// super call.
		viewIndexes.put(R.id.appbar_layout, 34);
		viewIndexes.put(R.id.toolbar, 35);
	}
}
