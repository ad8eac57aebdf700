/*
 * Lists a contact's phone entries in the shared contact detail layout, one StringPair per row.
 * Each row shows the pair's second value as the number. When the first value is non-empty, the row
 * also shows a label that DeviceHelper derives from it. Views are bound with ButterKnife as each
 * holder is created.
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

public final class ContactPhoneAdapter extends RecyclerView.Adapter {
    /**
     * May be null, which the adapter shows as an empty list.
     */
    public List<StringPair> items;

    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvRow1)
        TextView tvNumber;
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
        // When second is null neither text view is written, so a reused holder keeps the text it
        // showed before.
        if (stringPair.second != null) {
            contactsViewHolder.tvNumber.setText(stringPair.second);
            // An empty or null first value leaves the type text as it was, even when a number is
            // shown.
            if (!TextUtils.isEmpty(stringPair.first)) {
                contactsViewHolder.tvType.setText(DeviceHelper.getContactTypeLabel(App.instance.getApplicationContext(), stringPair.first));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_contact_detail, recyclerView, false);
        ContactsViewHolder contactsViewHolder = new ContactsViewHolder(inflate);
        // Binding here, rather than in the holder's constructor, fills tvNumber and tvType before
        // any bind reads them.
        ButterKnife.bind(contactsViewHolder, inflate);
        return contactsViewHolder;
    }
}
