/*
 * Shows one row per month header in a RecyclerView and reports which month was tapped. The
 * constructor turns each FolderEntry of the sorted map into a label once, in ascending key order.
 * A tap at row n looks up the n-th key of the same map, so labels and keys line up only while the
 * map is left unchanged.
 */
package com.valtalix.ixpandcharger.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import app.prefs.FolderEntry;
import app.charger.support.DateFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public final class TimelineMonthAdapter extends RecyclerView.Adapter {

    public final MonthSelectionListener listener;
    /**
     * Built once in the constructor; later changes to monthHeaders do not reach it.
     */
    public final ArrayList<String> monthLabels = new ArrayList<>();
    public final SortedMap<Integer, FolderEntry> monthHeaders;

    public TimelineMonthAdapter(
            MonthSelectionListener listener,
            TreeMap<Integer, FolderEntry> monthHeaders
    ) {
        this.listener = listener;
        this.monthHeaders = monthHeaders;
        // A null or empty map leaves no labels, so the list has no rows and onClick is never
        // reached.
        if (monthHeaders != null && monthHeaders.size() > 0) {
            Collection<FolderEntry> list = monthHeaders.values();
            for (FolderEntry folderEntry : list) {
                DateFormatter dateFormatter = DateFormatter.getInstance();
                String monthLabel = dateFormatter.monthFormat.format(new Date(folderEntry.timestamp));
                // A label equal to the formatted current date becomes the localized this-month
                // string; formatted text is compared, not dates.
                if (monthLabel.equals(dateFormatter.monthFormat.format(new Date()))) {
                    monthLabel = App.instance.getApplicationContext().getString(R.string.str_this_month);
                }
                monthLabels.add(monthLabel);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            android.view.ViewGroup parent,
            int viewType
    ) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.item_month,
                        parent,
                        false
                );
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        ViewHolder h = (ViewHolder) holder;
        h.tvMonth.setText(monthLabels.get(position));
    }

    @Override
    public int getItemCount() {
        return monthLabels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvMonth)
        public TextView tvMonth;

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
            // Maps the row back to its month key: with keys 3, 10 and 25, a tap on row 1 sends 10.
            // The key set is copied into a new list on every tap.
            int key = new ArrayList<>(monthHeaders.keySet()).get(pos);
            listener.onMonthSelected(key);
        }
    }

    public interface MonthSelectionListener {
        /**
         * Receives the map key of the tapped month, not the row index.
         */
        void onMonthSelected(int index);
    }
}
