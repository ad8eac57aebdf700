/*
 * Lists a contact's addresses in the shared contact detail layout, one StringPair per row. Each
 * row shows the pair's second value as the address text. When the first value is non-empty, the
 * row also shows a label that DeviceHelper derives from it. ButterKnife binds the two text views
 * as each holder is created.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.backup2.StringPair;
import app.charger.support.DeviceHelper;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.util.List;

public final class ContactsAddressAdapter extends RecyclerView.Adapter {
    /**
     * A null list is shown as empty, because getItemCount returns 0 for it.
     */
    public List<StringPair> items;

    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvRow1)
        TextView tvAddress;
        @BindView(R.id.tvRow2)
        TextView tvType;

        public ContactsViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ContactsViewHolder contactsViewHolder = (ContactsViewHolder) viewHolder;
        StringPair stringPair = this.items.get(i);
        // When second is null neither text view is written, so a reused holder keeps its earlier
        // address and type.
        if (stringPair.second != null) {
            contactsViewHolder.tvAddress.setText(stringPair.second);
            // The type label is set only for a non-empty first value; otherwise the previous label
            // stays.
            if (!TextUtils.isEmpty(stringPair.first)) {
                contactsViewHolder.tvType.setText(DeviceHelper.getContactTypeLabel(App.instance.getApplicationContext(), stringPair.first));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_contact_detail, recyclerView, false);
        ContactsViewHolder contactsViewHolder = new ContactsViewHolder(inflate);
        // Binding happens here rather than in the holder's constructor, and it must come before
        // any bind reads tvAddress or tvType.
        ButterKnife.bind(contactsViewHolder, inflate);
        return contactsViewHolder;
    }
}
