/*
 * Binds the single text view of a contact detail row by looking up tvRow1 in the row and casting
 * it to TextView.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.view.View;
import android.widget.TextView;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ContactDetailsAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
    /**
     * The row's text view is required in the layout.
     */
    public ContactDetailsAdapter$ContactsViewHolder_ViewBinding(ContactDetailsAdapter$ContactsViewHolder target, View source) {
        target.tvRow1 = ButterKnifeUtils.requireViewAs(ButterKnifeUtils.requireView(source, R.id.tvRow1, "field 'tvRow1'"), R.id.tvRow1, "field 'tvRow1'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
