/*
 * RecyclerView adapter binding SettingsActivity.SettingItem objects to settings rows through data
 * binding. The screen sets the items and both listeners as public fields, and a row reports clicks
 * and switch changes to them with its current adapter position. Binding reads the item every time,
 * and the switch writes checked back into the item before notifying, so the list keeps each row's
 * state across recycling.
 */
package interaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.SettingsActivity;

import app.ui.binding.SettingsItemBinding;

import java.util.ArrayList;

/**
 * Rows of the settings screen: the title, a value (or, without one, the subtitle) with a nav
 * arrow on rows whose item is marked clickable (SettingsActivity marks the rows that show one,
 * not the Analytics and Permissions rows), and a switch on toggleable rows. Every enabled row
 * takes clicks; disabled rows are dimmed and take no clicks or toggles.
 */
public final class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {
    public ArrayList<SettingsActivity.SettingItem> items;
    public ItemListener itemListener;
    public ItemListener toggleListener;

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingsItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.settings_item_layout, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SettingsActivity.SettingItem item = items.get(position);
        SettingsItemBinding binding = holder.binding;
        binding.settingNameView.setText(item.titleRes);
        // A non-empty value is shown in place of the subtitle; when both are empty, the text view
        // is hidden.
        String navText = (item.value != null && !item.value.isEmpty()) ? item.value : item.subtitle;
        binding.settingsNavView.setText(navText);
        binding.settingsNavView.setVisibility((navText != null && !navText.isEmpty()) ? View.VISIBLE : View.GONE);
        binding.settingsNavIcon.setVisibility(item.clickable ? View.VISIBLE : View.GONE);
        // The listener is cleared before setChecked so rebinding a recycled row fires no toggle.
        binding.settingsSwitch.setOnCheckedChangeListener(null);
        binding.settingsSwitch.setVisibility(item.toggleable ? View.VISIBLE : View.GONE);
        binding.settingsSwitch.setChecked(item.checked);
        // A disabled item's switch can't be toggled, though it still shows its state.
        binding.settingsSwitch.setEnabled(item.enabled);
        // The new state is stored in the item first, so a listener that reads the item sees it.
        binding.settingsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.checked = isChecked;
            if (toggleListener != null) {
                // The position is read at toggle time, since the row may have moved after binding.
                toggleListener.onSettingToggled(holder.getAbsoluteAdapterPosition(), item);
            }
        });
        View root = binding.getRoot();
        // Disabled rows are dimmed to 40 percent.
        root.setAlpha(item.enabled ? 1.0f : 0.4f);
        root.setEnabled(item.enabled);
        root.setOnClickListener(v -> {
            // The enabled check is repeated inside the click, so a disabled row never reaches the
            // listener.
            if (item.enabled && itemListener != null) {
                itemListener.onSettingClicked(holder.getAbsoluteAdapterPosition(), item);
            }
        });
    }

    /**
     * Told about a click on an enabled row and about a row's switch being toggled (the item's
     * checked state is already updated). Both do nothing unless the listener overrides them.
     */
    public interface ItemListener {
        default void onSettingClicked(int position, SettingsActivity.SettingItem item) {
        }

        default void onSettingToggled(int position, SettingsActivity.SettingItem item) {
        }
    }

    /**
     * Holds the row's binding so onBindViewHolder reaches its views without lookups.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final SettingsItemBinding binding;

        public ViewHolder(SettingsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
