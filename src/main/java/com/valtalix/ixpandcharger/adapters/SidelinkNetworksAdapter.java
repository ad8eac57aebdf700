/*
 * Lists networks in a RecyclerView, one row per WifiNetwork showing its SSID, a lock icon for
 * secured networks, a three-step signal icon and a label on the network whose SSID equals
 * connectedNetworkName. The public fields are set by the owner, as there is no constructor. A row
 * tap hands the chosen network to the listener, which must be a ChooseNetworkFragment.
 */
package com.valtalix.ixpandcharger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import model.WifiNetwork;

import java.util.List;

public final class SidelinkNetworksAdapter extends RecyclerView.Adapter {

    /**
     * Only used for the connected label's text; when null, the label is made visible without
     * setting its text.
     */
    public Context context;
    /**
     * Must be set before the adapter is attached, since getItemCount reads its size directly.
     */
    public List<WifiNetwork> networks;
    public String connectedNetworkName;
    public NetworkSelectionListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_network, parent, false);
        return new SidelinkNetworksAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        ViewHolder h = (ViewHolder) holder;
        WifiNetwork network = networks.get(position);
        h.tvNWName.setText(network.ssid);
        if (network.isOpen) {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            h.ivSecured.setVisibility(View.INVISIBLE);
        } else {
            h.ivSecured.setVisibility(View.VISIBLE);
        }
        // Three bands: 50 and above gives wifi_3, 31 to 49 gives wifi_2, and 30 or less, negatives
        // included, gives wifi_1; a level of 40 shows wifi_2.
        if (network.signalLevel >= 50) {
            h.ivSignal.setImageResource(R.drawable.wifi_3);
        } else if (network.signalLevel > 30 && network.signalLevel < 50) {
            h.ivSignal.setImageResource(R.drawable.wifi_2);
        } else {
            h.ivSignal.setImageResource(R.drawable.wifi_1);
        }
        if (connectedNetworkName != null && connectedNetworkName.equals(network.ssid)) {
            h.tvCurrentlyConnected.setVisibility(View.VISIBLE);
            if (context != null) {
                String temp = context.getString(R.string.str_phone_currently_connected);
                h.tvCurrentlyConnected.setText(temp);

            }
        } else {
            h.tvCurrentlyConnected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    /**
     * Declares no methods; onClick casts the listener to ChooseNetworkFragment to reach
     * onNetworkSelected.
     */
    public interface NetworkSelectionListener {
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvNWName)
        public TextView tvNWName;
        @BindView(R.id.ivSignal)
        public ImageView ivSignal;
        @BindView(R.id.ivSecured)
        public ImageView ivSecured;
        @BindView(R.id.tvCurrentlyConnected)
        public TextView tvCurrentlyConnected;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            WifiNetwork network = networks.get(pos);

            ((ChooseNetworkFragment) listener).onNetworkSelected(network);

        }
    }
}
