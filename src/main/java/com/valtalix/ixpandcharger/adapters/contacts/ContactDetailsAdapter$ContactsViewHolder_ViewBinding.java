package com.valtalix.ixpandcharger.adapters.contacts;

import android.view.View;
import android.widget.TextView;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ContactDetailsAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
    /**
     * The row is looked up and checked, but the constructor then always throws, so this binding
     * can never finish.
     */
    public ContactDetailsAdapter$ContactsViewHolder_ViewBinding(ContactDetailsAdapter$ContactsViewHolder target, View source) {
        TextView tvRow1 = ButterKnifeUtils.requireViewAs(ButterKnifeUtils.requireView(source, R.id.tvRow1, "field 'tvRow1'"), R.id.tvRow1, "field 'tvRow1'", TextView.class);
        throw null;
    }

@Override
public void unbind() {
}
}
