/*
 * Shows a list of location names, each with a checkbox that marks the row at selectedIndex. The
 * checkboxes cannot be used directly. A tap on a row stores that row's position in preferences,
 * makes it the selection, and asks the hosting activity's adapter to redraw.
 */
package app.ui.interaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerLocationActivity;

import app.prefs.AppSettings;

import app.ui.binding.CheckBoxBase;

import java.util.List;

public final class ChargerLocationAdapter extends RecyclerView.Adapter {
    public List<String> locations;
    public ChargerLocationListener listener;
    public int selectedIndex;

    @Override
    public final int getItemCount() {
        // A null list yields no rows.
        return (this.locations != null) ? this.locations.size() : 0;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final var loc = (LocationViewHolder) holder;
        loc.binding.labelText.setText(locations.get(position));
        final var binding = loc.binding;
        // Disabled and non-clickable, the checkbox only displays state; the row tap is the only
        // input.
        binding.checkBox.setEnabled(false);
        final var chkLoc = binding.checkBox;
        chkLoc.setClickable(false);
        // Removing any listener before setChecked keeps a recycled view's earlier listener from
        // firing during binding.
        chkLoc.setOnCheckedChangeListener(null);
        final var isSelected = position == selectedIndex;
        chkLoc.setChecked(isSelected);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final var inflater = LayoutInflater.from(parent.getContext());
        final var binding = (CheckBoxBase) DataBindingUtil.inflate(inflater, R.layout.charger_location_item_layout, parent, false);
        return new LocationViewHolder(binding);
    }


    public interface ChargerLocationListener {
    }


    public final class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CheckBoxBase binding;

        public LocationViewHolder(final CheckBoxBase itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            itemBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public final void onClick(final View v) {
            // Tapping an already checked row keeps the stored selection, but the list is still
            // refreshed.
            if (!this.binding.checkBox.isChecked()) {
                final var pos = getAbsoluteAdapterPosition();
                final var editor = AppSettings.getPreferences().edit();
                editor.putInt("KEY_ONBOARDED_DEVICE_LOCATION", pos);
                editor.apply();

                ChargerLocationAdapter.this.selectedIndex = pos;
            }
            // The listener must be a ChargerLocationActivity. Refreshing its adapter redraws the
            // checkboxes from the new selectedIndex.
            final var location = ChargerLocationAdapter.this.listener;
            getAbsoluteAdapterPosition();
            // The listener is the hosting activity, whose list is refreshed
            ((ChargerLocationActivity) location).adapter.notifyDataSetChanged();
        }
    }
}
