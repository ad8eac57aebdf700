/*
 * Lists restorable profiles by name, with a badge shown on rows whose item is marked selected.
 * Only the restore button in each row reacts to taps. It starts a restore at once when storage and
 * contacts-write permissions are both granted. Otherwise it remembers the profile on the hosting
 * activity and shows the dialog for the missing permission or permissions.
 */
package app.ui.interaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChooseProfileActivity;

import app.charger.support.DeviceHelper;

import app.prefs.SelectedItem;

import java.util.List;

public final class ProfileListAdapter extends RecyclerView.Adapter {
    public List<SelectedItem> profiles;
    public ProfileSelectListener listener;
    @Override
    public final int getItemCount() {
        // profiles must be set before the RecyclerView asks for a count; a null list throws here.
        return this.profiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        SelectedItem profile = profiles.get(position);
        // A null entry skips binding, so the row keeps whatever a recycled view last showed.
        if (profile != null) {
            viewHolder.nameView.setText(profile.item.name);

            if (profile.selected) {
                viewHolder.encryptedBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.encryptedBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_list, parent, false);
        return new ProfileViewHolder(convertView);
    }

    public interface ProfileSelectListener {
        /** A profile was picked. */
        void onItemClick(SelectedItem profile);
    }

    /** The profiles list was replaced: every row is drawn again. */
    public final void notifyProfilesChanged() {
        notifyDataSetChanged();
    }

    public final class ProfileViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final TextView nameView;
        public final RelativeLayout encryptedBadge;
        public ProfileViewHolder(View itemView) {
            super(itemView);
            // Only the restore button gets this listener; tapping elsewhere in the row does
            // nothing.
            TextView restoreBtn = itemView.findViewById(R.id.tvRestore);
            nameView = itemView.findViewById(R.id.tvUsername);
            encryptedBadge = itemView.findViewById(R.id.encryptedLayout);
            restoreBtn.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            boolean hasStoragePermission;
            boolean hasContactWritePermission;
            int index = getAbsoluteAdapterPosition();
            // A holder no longer bound to an adapter row ignores the click.
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            ProfileSelectListener listener = ProfileListAdapter.this.listener;
            SelectedItem selectedItem = profiles.get(index);
            // The listener must be a ChooseProfileActivity, which both owns the dialogs and
            // performs the restore.
            ChooseProfileActivity activity = (ChooseProfileActivity) listener;
            hasStoragePermission = DeviceHelper.hasStoragePermission(activity);
            hasContactWritePermission = DeviceHelper.hasWriteContactsPermission();

            if (hasStoragePermission && hasContactWritePermission) {
                activity.startRestore(selectedItem);
                return;
            }
           // The profile is stored on the activity whenever a permission is missing, before any
           // dialog appears.
           activity.pendingProfile = selectedItem;
            boolean contactShouldShowPermission = activity.shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS");
            boolean storageShouldShowPermission = DeviceHelper.shouldShowStoragePermissionRationale(activity);

            if (!hasStoragePermission && !hasContactWritePermission) {
                // The combined dialog gets true only when both rationale checks are true. For
                // example, a true storage rationale with a false contacts rationale passes false.
                if (storageShouldShowPermission && contactShouldShowPermission) {
                    activity.showPhotoVideoContactPermissionDialog(true);
                } else {
                    activity.showPhotoVideoContactPermissionDialog(false);
                }
            } else if (!hasStoragePermission) {
                // With contacts already granted, only the storage rationale decides the argument.
                if (storageShouldShowPermission) {
                   activity.showPhotoVideoPermissionDialog(true);
                } else {
                    activity.showPhotoVideoPermissionDialog(false);
                }
            } else if (!hasContactWritePermission) {
                if (contactShouldShowPermission) {
                   activity.showContactPermissionDialog(true);
                } else {
                   activity.showContactPermissionDialog(false);
                }
            }

        }
    }
}
