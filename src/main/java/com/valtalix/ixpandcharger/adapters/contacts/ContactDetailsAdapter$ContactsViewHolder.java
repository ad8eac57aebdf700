package com.valtalix.ixpandcharger.adapters.contacts;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose constructor passes no item view.
 */
class ContactDetailsAdapter$ContactsViewHolder extends RecyclerView.ViewHolder {
    protected ContactDetailsAdapter$ContactsViewHolder() {
        super(null);
    }
}
