/*
 * Binds the number and type text views of a phone row: tvRow1 becomes tvNumber and tvRow2 becomes
 * tvType, each looked up in the row and cast to TextView. unbind does nothing, so both fields stay
 * set after it runs.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.view.View;
import android.widget.TextView;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ContactPhoneAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
    public ContactPhoneAdapter$ContactsViewHolder_ViewBinding(ContactPhoneAdapter.ContactsViewHolder target, View source) {
        target.tvNumber = ButterKnifeUtils.requireViewAs(ButterKnifeUtils.requireView(source, R.id.tvRow1, "field 'tvNumber'"), R.id.tvRow1, "field 'tvNumber'", TextView.class);
        target.tvType = ButterKnifeUtils.requireViewAs(ButterKnifeUtils.requireView(source, R.id.tvRow2, "field 'tvType'"), R.id.tvRow2, "field 'tvType'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
