/*
 * Shows one backed-up contact: its name and upper-cased initial, and its phone, email and address
 * lists. It also shows birthday, phonetic name, website and note rows, each only when its value is
 * non-empty. The contact comes from the public contactDetails field, which must be set before
 * onViewCreated. When the contact reports isReady, a background task asks the backup handler to
 * load its details. That task is cancelled when the view is destroyed, and any earlier task is
 * cancelled before a new one starts.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.everest.blocks.backup.ContactBackupAPIException;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.contacts.ContactPhoneAdapter;
import com.valtalix.ixpandcharger.adapters.contacts.ContactsAddressAdapter;
import com.valtalix.ixpandcharger.adapters.contacts.ContactsEmailAdapter;

import app.backup2.BackupDescriptor;
import app.backup2.ContactBackupHandler;
import base.App2;
import logging.Logger;

public class ContactDetailsFragment extends Fragment {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.circularView)
    ImageView circularView;
    @BindView(R.id.circularViewError)
    ImageView circularViewError;
    /**
     * ContactDetailsFragment_ViewBinding assigns each of these four lists from its own layout id.
     */
    @BindView(R.id.rv_email_details)
    RecyclerView rv_contactDetails, rvPhoneDetails, rvAddress, rvEmailDetails;
    /**
     * The caller must set this before onViewCreated. When it is null, the screen is left unfilled
     * and no load starts.
     */
    public BackupDescriptor contactDetails;
    @BindView(R.id.tvContactName)
    TextView tvContactName;
    /**
     * The four optional rows and their text views are filled the same way, one id each.
     */
    @BindView(R.id.cl_Note_details)
    ConstraintLayout clBirtdayDetails, clPhoneticNameDetails, clWebsitDetails, clNoteDetails;
    @BindView(R.id.tv_Note_details)
    TextView tvBirthdayDetails, tvPhoneticNameDetails, tvWebsiteDetails, tvNoteDetails;
    /**
     * At most one task is kept: it is cancelled before a new one starts and when the view is
     * destroyed.
     */
    public LoadContactTask loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_details, null);
        // Fills the annotated view fields from the inflated view, and onViewCreated relies on them
        // being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // cancel(true) also interrupts the background thread if doInBackground is running, so
        // loading does not carry on for a destroyed view.
        if (loadTask != null)
            loadTask.cancel(true);

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (contactDetails != null) {
            // The status text is preferred as the display name, and a null or empty one falls back
            // to getName().
            String name = contactDetails.getStatusText();
            if (TextUtils.isEmpty(name)) {
                name = contactDetails.getName();
            }
            tvName.setText(name);



            // Orientation 1 is vertical, and each list gets its own layout manager.
            rvPhoneDetails.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            ContactPhoneAdapter adapter = new ContactPhoneAdapter();
            adapter.items = contactDetails.getFiles();
            rvPhoneDetails.setAdapter(adapter);

            rvEmailDetails.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            ContactsEmailAdapter emailAdapter = new ContactsEmailAdapter();
            emailAdapter.emails = contactDetails.getEvents();
            rvEmailDetails.setAdapter(emailAdapter);

            rvAddress.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            ContactsAddressAdapter addressAdapter = new ContactsAddressAdapter();
            addressAdapter.items = contactDetails.getItems();
            rvAddress.setAdapter(addressAdapter);

            String birthday = contactDetails.getDescription();

            // Each optional row is only ever made visible here and never hidden, so it keeps its
            // layout state when the value is empty.
            if(!TextUtils.isEmpty(birthday)){
                clBirtdayDetails.setVisibility(View.VISIBLE);
                tvBirthdayDetails.setText(birthday);
            }

            if (name != null && name.length() > 0) {
                // Shows the first character upper-cased; for example, "ivy" gives "I". This is
                // skipped for a null or empty name, so substring never sees a zero-length string.
                tvContactName.setText(name.substring(0, 1).toUpperCase());
                tvContactName.setVisibility(View.VISIBLE);
            }

            String phoneticName = (contactDetails.getPath());

            if (!TextUtils.isEmpty(phoneticName)) {
                clPhoneticNameDetails.setVisibility(View.VISIBLE);
                tvPhoneticNameDetails.setText(phoneticName);

            }
            String website = (contactDetails.getSubtitle());

            if (!TextUtils.isEmpty(website)) {
                clWebsitDetails.setVisibility(View.VISIBLE);
                tvWebsiteDetails.setText(website);
            }

            String Note = contactDetails.getId();

            if (!TextUtils.isEmpty(Note)) {
                clNoteDetails.setVisibility(View.VISIBLE);
                tvNoteDetails.setText(Note);

            }


            // Loading runs only for contacts reporting isReady, and a task left from an earlier
            // call is cancelled first.
            if (contactDetails.isReady()) {

                if (loadTask != null)
                    loadTask.cancel(true);
                loadTask = new LoadContactTask();
                loadTask.execute();

            }

        }
    }


    /**
     * Runs the detail load off the main thread. It returns nothing and onPostExecute adds no work,
     * so results go through ContactImageCallback, which receives this task.
     */
    public final class LoadContactTask extends AsyncTask<Void, Void, Void> {
        public final ContactDetailsFragment fragment = ContactDetailsFragment.this;

        @Override
        public final Void doInBackground(final Void... params) {
            try {

                ContactBackupHandler handler = App2.backupComponent.get().contactBackupHandler();

                ContactImageCallback callback = new ContactImageCallback(this);
                // The handler state is created lazily. If it is still null, the load continues
                // only when allowMissingState is set; otherwise STATE_MISSING is thrown and caught
                // below.
                if (handler.state == null) handler.initState();
                if (handler.state == null) {
                    if (handler.allowMissingState) {
                    } else {
                        Logger.instance.logError("State object is missing");
                        throw new ContactBackupAPIException("STATE_MISSING");
                    }
                }
                // contactDetails is read from the enclosing fragment.
                handler.backupService.loadDetails(contactDetails, callback, true);

            } catch (final ContactBackupAPIException e) {
                e.printStackTrace();

                String msg = e.getMessage();
                Logger.instance.logError(msg, e);


            }

            return null;
        }

        @Override
        public final void onPostExecute(final Void result) {
            super.onPostExecute(result);
        }
    }

}
