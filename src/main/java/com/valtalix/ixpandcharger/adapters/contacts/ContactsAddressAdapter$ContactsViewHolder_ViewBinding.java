/*
 * Binds the address and type text views of an address row: tvRow1 becomes tvAddress and tvRow2
 * becomes tvType, each looked up in the row and cast to TextView. The phone row uses the same two
 * ids because both adapters inflate the same row layout.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.view.View;
import android.widget.TextView;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ContactsAddressAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
    public ContactsAddressAdapter$ContactsViewHolder_ViewBinding(ContactsAddressAdapter.ContactsViewHolder target, View source) {
        target.tvAddress = ButterKnifeUtils.requireViewAs(ButterKnifeUtils.requireView(source, R.id.tvRow1, "field 'tvAddress'"), R.id.tvRow1, "field 'tvAddress'", TextView.class);
        target.tvType = ButterKnifeUtils.requireViewAs(ButterKnifeUtils.requireView(source, R.id.tvRow2, "field 'tvType'"), R.id.tvRow2, "field 'tvType'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
