/*
 * Binds the six views of a contact list row onto the holder's fields: check box, container, name,
 * number, round thumbnail and the thumbnail error layout. Unlike the detail row bindings, each
 * view is fetched with source.findViewById before requireViewAs casts it. ButterKnife.bind, called
 * from the holder's constructor, finds this class by the holder's binary name with _ViewBinding
 * appended, so this class name has to match the holder's.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.pkmmte.view.CircularImageView;
import com.valtalix.ixpandcharger.R;

public class ContactsAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
    public ContactsAdapter$ContactsViewHolder_ViewBinding(ContactsAdapter.ContactsViewHolder target, View source) {
        target.cbSelect = ButterKnifeUtils.requireViewAs(source.findViewById(R.id.cbSelect), R.id.cbSelect, "field 'cbSelect'", CheckBox.class);
        target.container = ButterKnifeUtils.requireViewAs(source.findViewById(R.id.container), R.id.container, "field 'container'", ConstraintLayout.class);
        target.name = ButterKnifeUtils.requireViewAs(source.findViewById(R.id.textView_contactName), R.id.textView_contactName, "field 'name'", TextView.class);
        target.number = ButterKnifeUtils.requireViewAs(source.findViewById(R.id.textView_contactNumber), R.id.textView_contactNumber, "field 'number'", TextView.class);
        target.thumbnail = ButterKnifeUtils.requireViewAs(source.findViewById(R.id.circularView_thumbnail), R.id.circularView_thumbnail, "field 'thumbnail'", CircularImageView.class);
        target.thumbnailError = ButterKnifeUtils.requireViewAs(source.findViewById(R.id.circularView_thumbnail_error), R.id.circularView_thumbnail_error, "field 'thumbnailError'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
