/*
 * Shows backed-up contacts in a list with multi-select and a round thumbnail for each row. Each
 * bind shows a BackupDescriptor's status text and first file value. While selectionMode is on, it
 * also shows a check box whose state comes from selectedPositions, and for ready contacts it
 * starts a thumbnail request through thumbnailLoader's contact handler. A holder keeps its latest
 * request in operation so that the next bind can mark it cancelled. Taps and long presses are
 * handled in the holder, which updates selectedPositions and then calls the listener, always cast
 * to ContactsRestoreFragment.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.backup2.BackupDescriptor;
import app.backup2.BackupManager;
import app.backup2.ContactBackupHandler;
import app.backup2.StringPair;
import app.backup2.ThumbnailRequest;

import com.pkmmte.view.CircularImageView;
import com.valtalix.everest.blocks.backup.ContactBackupAPIException;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public final class ContactsAdapter extends RecyclerView.Adapter {
    public static final int DEFAULT_VIEW_TYPE = 0;
    public Activity activity;
    public List<BackupDescriptor> contacts;
    public ContactsListener listener;
    /**
     * Raw list of Integer adapter positions. The holder's click handler adds and removes them, and
     * bind reads them to check the boxes.
     */
    public ArrayList selectedPositions;
    public boolean selectionMode;
    public BackupManager thumbnailLoader;

    public interface ContactsListener {}

    public class ContactsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * The latest thumbnail request started for this holder, kept so that a rebind can cancel
         * it.
         */
        public ThumbnailRequest operation;
        @BindView(R.id.cbSelect)
        CheckBox cbSelect;
        @BindView(R.id.container)
        ConstraintLayout container;
        @BindView(R.id.textView_contactName)
        TextView name;
        @BindView(R.id.textView_contactNumber)
        TextView number;
        @BindView(R.id.circularView_thumbnail)
        CircularImageView thumbnail;
        @BindView(R.id.circularView_thumbnail_error)
        RelativeLayout thumbnailError;

        public ContactsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (this.cbSelect != null) {
                // A non-clickable check box leaves the tap to the row, whose listener owns the
                // selection.
                this.cbSelect.setClickable(false);
            }
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getBindingAdapterPosition();
            ContactsAdapter contactsAdapter = ContactsAdapter.this;
            // A detached holder reports -1; the tap is then ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            contactsAdapter.contacts.get(position);
            if (contactsAdapter.selectionMode) {
                if (contactsAdapter.selectedPositions.contains(Integer.valueOf(position))) {
                    ArrayList arrayList = contactsAdapter.selectedPositions;
                    // indexOf finds the slot of the Integer value, so remove(int) deletes that
                    // value; remove(position) would delete by index instead.
                    arrayList.remove(arrayList.indexOf(Integer.valueOf(position)));
                } else {
                    contactsAdapter.selectedPositions.add(Integer.valueOf(position));
                }
                ((ContactsRestoreFragment) contactsAdapter.listener).openContact(position);
                return;
            }
            ((ContactsRestoreFragment) contactsAdapter.listener).openContact(position);
        }

        @Override
        public final boolean onLongClick(View view) {
            ContactsAdapter contactsAdapter = ContactsAdapter.this;
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return false;
            }
            contactsAdapter.contacts.get(getBindingAdapterPosition());
            if (!contactsAdapter.selectionMode) {
                ContactsRestoreFragment contactsRestoreFragment = (ContactsRestoreFragment) contactsAdapter.listener;
                // This check keeps a second long press from starting action mode again.
                if (!contactsRestoreFragment.activityListener.isActionModeActive()) {
                    contactsRestoreFragment.activityListener.startActionMode();
                }
            }
            // Returning false in selection mode leaves the long press unconsumed, so the view
            // delivers a normal click on release, which toggles the row.
            return !contactsAdapter.selectionMode;
        }
    }

    @Override
    public final int getItemCount() {
        return this.contacts != null ? this.contacts.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ContactsViewHolder contactsViewHolder = (ContactsViewHolder) viewHolder;
        BackupDescriptor backupDescriptor = this.contacts.get(i);
        contactsViewHolder.name.setText(backupDescriptor.getStatusText());
        List files = backupDescriptor.getFiles();
        // A null or empty file list shows an empty number instead of leaving the previous row's
        // text.
        if (files != null && files.size() > 0) {
            contactsViewHolder.number.setText(((StringPair) files.get(0)).second);
        } else {
            contactsViewHolder.number.setText("");
        }
        if (this.selectionMode) {
            contactsViewHolder.cbSelect.setVisibility(View.VISIBLE);
            contactsViewHolder.cbSelect.setChecked(this.selectedPositions.contains(Integer.valueOf(i)));
        } else {
            contactsViewHolder.cbSelect.setVisibility(View.GONE);
        }
        // Every bind starts from the placeholder, so a reused row does not show the previous
        // contact's image while a new one loads.
        contactsViewHolder.thumbnailError.setVisibility(View.VISIBLE);
        contactsViewHolder.thumbnail.setVisibility(View.INVISIBLE);
        // Contacts that are not ready get no request and keep the placeholder.
        if (backupDescriptor.isReady()) {
            ThumbnailRequest thumbnailRequest = contactsViewHolder.operation;
            // cancel the thumbnail request left over from the previous binding
            if (thumbnailRequest != null && !thumbnailRequest.cancelled) {
                Log.d("ContactsAdapter", new StringBuilder("Operation Cancelled at position: ").append(i).toString());
                ThumbnailRequest pending = contactsViewHolder.operation;
                String message = String.format("Thumbnail generation cancelled for contact: %s", pending.contact.getStatusText());
                Logger.instance.warn(message, new Object[0]);
                pending.cancelled = true;
            }
            try {
                ContactBackupHandler contactHandler = thumbnailLoader.getContactHandler();
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(this, contactsViewHolder, i);
                // Handler state is loaded the first time it is needed.
                if (contactHandler.state == null) {
                    contactHandler.loadState();
                }
                // Missing state is allowed only when allowMissingState is set. Otherwise the
                // exception thrown here is caught below and logged, and the row keeps its
                // placeholder.
                if (contactHandler.state == null && !contactHandler.allowMissingState) {
                    Logger.instance.error("State object is missing", new Object[0]);
                    throw new ContactBackupAPIException("STATE_MISSING");
                }
                thumbnailRequest = contactHandler.thumbnailGenerator.generateThumbnail(backupDescriptor, callback, false);
                // A null result leaves operation pointing at the request that was just marked
                // cancelled.
                if (thumbnailRequest != null) {
                    Log.d("ContactsAdapter", new StringBuilder("New operation created at position: ").append(i).toString());
                    contactsViewHolder.operation = thumbnailRequest;
                }
            } catch (ContactBackupAPIException e) {
                Object[] args = {e};
                e.printStackTrace();
                Logger.instance.error(e.getMessage(), args);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        return new ContactsViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.contacts_list_item, recyclerView, false));
    }

    /**
     * Redraws the row after a tap in selection mode. The row's click handler has already added the
     * position to or removed it from selectedPositions, so only its check box needs refreshing.
     */
    public final void toggleSelection(int position) {
        notifyItemChanged(position);
    }
}
