/*
 * Handles a click on the activities screen's permission control. It asks the fragment for the
 * runtime permissions that match the media and contacts flags captured at construction, or opens
 * the app settings when the allowed flag is false. On API 33 (Android 13) and above, media access
 * uses the per-type media permissions, and below that the storage permissions. Contacts
 * permissions are the same on every version.
 */
package app.callbacks3;

import android.os.Build;
import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

public final class ActivitiesPermissionClick implements View.OnClickListener {
    public final boolean hasContacts;
    public final boolean hasImages;
    public final boolean hasVideos;
    public final ActivitiesFragment fragment;
    public final boolean permissionsAllowed;

    public ActivitiesPermissionClick(ActivitiesFragment activitiesFragment, boolean z, boolean z2, boolean z3, boolean z4) {
        this.fragment = activitiesFragment;
        this.permissionsAllowed = z;
        this.hasImages = z2;
        this.hasVideos = z3;
        this.hasContacts = z4;
    }

    @Override
    public final void onClick(View view) {
        int i = ActivitiesFragment.defaultIndex;
        ActivitiesFragment activitiesFragment = this.fragment;
        activitiesFragment.getClass();
        if (this.permissionsAllowed) {
            // Images and videos share one request; either flag alone is enough to ask for both
            // media permissions.
            boolean z = this.hasImages || this.hasVideos;
            boolean z2 = this.hasContacts;
            // Request code 20003 marks the combined media and contacts request, 20001 media only
            // and 20002 contacts only.
            if (z && z2) {
                if (Build.VERSION.SDK_INT >= 33) {
                    activitiesFragment.requestAppPermissions(20003, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"});
                    return;
                } else {
                    activitiesFragment.requestAppPermissions(20003, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"});
                    return;
                }
            } else if (z) {
                if (Build.VERSION.SDK_INT >= 33) {
                    activitiesFragment.requestAppPermissions(20001, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});
                    return;
                } else {
                    activitiesFragment.requestAppPermissions(20001, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                    return;
                }
            } else if (z2) {
                activitiesFragment.requestAppPermissions(20002, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"});
                return;
            } else {
                // With neither a media nor a contacts flag set, the click does nothing.
                return;
            }
        }
        // Reached only when permissionsAllowed is false.
        activitiesFragment.openAppSettings();
    }
}
