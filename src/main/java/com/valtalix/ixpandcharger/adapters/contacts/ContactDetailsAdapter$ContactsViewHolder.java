package com.valtalix.ixpandcharger.adapters.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one detail row; its binding fills the row's text view.
 */
class ContactDetailsAdapter$ContactsViewHolder extends RecyclerView.ViewHolder {
    TextView tvRow1;

    protected ContactDetailsAdapter$ContactsViewHolder(View itemView) {
        super(itemView);
    }
}
