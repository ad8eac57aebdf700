/*
 * Shows scanned Bluetooth chargers in a RecyclerView. Each row gets a fixed product title and,
 * when connect permission is granted, the device's own name. devices must be set before the list
 * is laid out, because the item count and binding read it directly. fragment supplies both the
 * string resource and the context for the permission check. Rows are inflated from the
 * storage-location item layout and bound through the holder's butterknife binding.
 */
package com.valtalix.ixpandcharger.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.BluetoothDeviceListFragment;

import app.ui.interaction.ActionClickListener;
import app.dorreza.ScannedDevice;
import app.charger.support.DeviceHelper;

import java.util.List;

public final class BluetoothDeviceListAdapter extends RecyclerView.Adapter<BluetoothDeviceListAdapter.ViewHolder> {

    /**
     * Read by position in onBindViewHolder; it must be non-null before the first layout pass,
     * because getItemCount calls size on it.
     */
    public List<ScannedDevice> devices;
    public BluetoothDeviceListFragment fragment;
    public BluetoothDeviceListFragment host;

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final android.view.ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int res = R.layout.item_storage_location;

        View view = inflater.inflate(res, parent, false);
        viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //getting from the devices list device at specific position
        ScannedDevice scannedDevice = devices.get(position);

        // The title is the same string resource for every row; only the serial line varies per
        // device.
        holder.tvSLName.setText(fragment.getString(R.string.str_ixpand_wireless_charger));

        // Without connect permission the device name is not read, and the serial text is not set
        // on this bind.
        if (DeviceHelper.hasBluetoothConnectPermission(fragment.getContext())) {
            holder.tvSLSerial.setText(scannedDevice.device.getName());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSLSerial)
        public TextView tvSLName, tvSLSerial;
        @BindView(R.id.btnConnect)
        public TextView btnConnect;
        public final BluetoothDeviceListAdapter adapter = BluetoothDeviceListAdapter.this;

        public ViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);

            // Connect clicks go to an ActionClickListener built with code 0 and this holder, which
            // carries the adapter reference in its adapter field.
            btnConnect.setOnClickListener(new ActionClickListener(0, this));
        }
    }

}
