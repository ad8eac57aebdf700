/*
 * Binds the two text rows of a contact email item view into a
 * ContactsEmailAdapter.ContactsViewHolder's fields.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ContactsEmailAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup fails with an exception when its view id is missing from the layout, so a bad
     * layout is caught when the row is created, not when it is bound.
     */
    public ContactsEmailAdapter$ContactsViewHolder_ViewBinding(ContactsEmailAdapter.ContactsViewHolder contactsViewHolder, View view) {
        contactsViewHolder.tvEmail = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(view, R.id.tvRow1, "field 'tvEmail'"), R.id.tvRow1, "field 'tvEmail'", TextView.class);
        contactsViewHolder.tvType = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(view, R.id.tvRow2, "field 'tvType'"), R.id.tvRow2, "field 'tvType'", TextView.class);
    }

    /**
     * Nothing is cleared here, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
