/*
 * Shows one contact's email entries in a RecyclerView, one row per pair. The second string of each
 * pair is the address, and the first is a type code that is turned into a readable label. Rows are
 * inflated from the item_contact_detail layout, and their text views are bound to the holder
 * before any bind call reads them.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import app.charger.support.DeviceHelper;

import app.backup2.StringPair;

import java.util.List;

public final class ContactsEmailAdapter extends RecyclerView.Adapter {
    /**
     * A null list means zero rows. A null element would throw when its row is bound.
     */
    public List<StringPair> emails;

    @Override
    public final int getItemCount() {
        List<StringPair> list = this.emails;
        return list != null ? list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactsViewHolder contactsViewHolder = (ContactsViewHolder) viewHolder;
        StringPair stringPair = this.emails.get(position);
        String email = stringPair.second;
        // A null address leaves the recycled row's texts unchanged. An empty type leaves the
        // previous type label in place.
        if (email != null) {
            contactsViewHolder.tvEmail.setText(email);
            String type = stringPair.first;
            if (!TextUtils.isEmpty(type)) {
                contactsViewHolder.tvType.setText(DeviceHelper.getContactTypeLabel(App.instance.getApplicationContext(), type));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_contact_detail, recyclerView, false);
        ContactsViewHolder contactsViewHolder = new ContactsViewHolder(inflate);
        // Fills tvEmail and tvType so that onBindViewHolder can write to them.
        ButterKnife.bind(contactsViewHolder, inflate);
        return contactsViewHolder;
    }

    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvRow1)
        TextView tvEmail;
        @BindView(R.id.tvRow2)
        TextView tvType;

        public ContactsViewHolder(View view) {
            super(view);
        }
    }
}
