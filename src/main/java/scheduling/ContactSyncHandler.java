/*
 * Reinterprets two untyped references per callback: forwarding a value provider to two deferred
 * handlers, reporting dropped events per key to a scheduler's error reporter, starting a logout
 * request once Retrofit is ready, and matching one exported vCard against a contact record during
 * contact backup. Each method works only when the constructor received the types that method casts
 * to.
 */
package scheduling;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.auth.RefreshTokenRequest;

import app.backup2.ContactBackupHandler;

import app.callbacks2.SignOutCallback;

import app.cloudconfig.CloudConfigCallback;

import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.UserAccountActivity;

import deferred.Deferred;
import app.providers.DeferredSource;
import provision.ValueProvider;

import events.EventCollector;
import events.EventListener;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import logging.Logger;

import metrics.DropReport;

import retrofit2.Retrofit;

import app.records.ContactRecord;

import sync.WorkQueue;

import util.FlagSet;
import util.ListenerSet;

import app.contacts.provider.ContactsSource;

// Serves several unrelated callbacks; each method casts the shared fields to the types it expects.
public final class ContactSyncHandler implements WorkQueue.Work, ListenerSet.IterationFinishedCallback, DeferredSource.Handler, ContactsSource.VcardCallback, CloudConfigCallback {
    public final Object data;

    public final Object owner;

    public ContactSyncHandler(Object owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    /**
     * Forwards the same provider to both handlers in order, owner first; an exception from the
     * first keeps the second from running.
     */
    @Override
    public final void handle(ValueProvider provider) {
        ((Deferred.Handler) this.owner).handle(provider);
        ((Deferred.Handler) this.data).handle(provider);
    }

    @Override
    public final void onIterationFinished(Object obj, FlagSet flagSet) {
        EventCollector eventCollector = (EventCollector) this.owner;
        EventListener listener = (EventListener) obj;
        SparseArray<EventListener.EventInfo> eventInfos = eventCollector.eventInfos;
        SparseArray sparseArray = new SparseArray(flagSet.flags.size());
        SparseBooleanArray flags = flagSet.flags;
        for (int i = 0; i < flags.size(); i++) {
            int flag = flagSet.get(i);
            EventListener.EventInfo eventInfo = eventInfos.get(flag);
            // Throws NullPointerException when a set flag has no registered event info, so every
            // flag in flagSet needs an entry in eventInfos.
            eventInfo.getClass();
            sparseArray.append(flag, eventInfo);
        }
        listener.getClass();
    }

    /**
     * Expects data to map a String key to an Integer count, and reports each entry as that many
     * drops with the key as context. Example: {"k": 3} gives recordDropped(3, INVALID_PAYLOD,
     * "k"). An empty map reports nothing.
     */
    @Override
    public final Object execute() {
        Scheduler scheduler = (Scheduler) this.owner;
        Iterator it = ((Map) this.data).entrySet().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            scheduler.errorReporter.recordDropped((long) ((Integer) ((Map.Entry) next).getValue()).intValue(), DropReport.Reason.INVALID_PAYLOD, (String) ((Map.Entry) next).getKey());
        }
        return null;
    }

    /**
     * Enqueues the logout call asynchronously with the refresh-token request; SignOutCallback gets
     * the activity and client to handle the result.
     */
    @Override
    public final void onReady(String str, Retrofit apiRetrofit) {
        ((UserAccountActivity) owner).getClass();
        apiRetrofit.create(ApiInterface.class).logoutUser((RefreshTokenRequest) data).enqueue(new SignOutCallback((UserAccountActivity) owner, apiRetrofit));
    }

    /**
     * Returns false once the card has been written to the contacts output and true when it is
     * skipped. Records marked deleted are written without inspecting the card; any other record
     * needs both a lookup key and a contact ID in the card that equal its own.
     */
    @Override
    public final boolean onVcard(String str) throws Exception {
        ContactBackupHandler.ContactEntryHandler contactEntryHandler = (ContactBackupHandler.ContactEntryHandler) owner;
        ContactRecord contactRecord = (ContactRecord) data;
        contactEntryHandler.getClass();
        BufferedReader bufferedReader = new BufferedReader(new StringReader(str));
        String lookupKey = null;
        Long contactId = null;
        // Scans every line, and if a prefix occurs more than once the last occurrence wins. A
        // non-numeric contact ID makes Long.parseLong throw NumberFormatException out of this
        // method.
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            } else if (readLine.startsWith("X-ANDROID-LOOKUP-KEY:")) {
                // 21 is the length of either prefix.
                lookupKey = readLine.substring(21).trim();
            } else if (readLine.startsWith("X-ANDROID-CONTACT-ID:")) {
                contactId = Long.valueOf(Long.parseLong(readLine.substring(21).trim()));
            }
        }
        if (!contactRecord.deleted) {
            if (lookupKey == null || contactId == null) {
                Logger.TREE.warn(androidx.activity.o_2.k(new StringBuilder("Warning: contact without lookup key found in "), contactEntryHandler.source.name, ", ignored."), new Object[0]);
            } else if (lookupKey.equals(contactRecord.lookupKey) && contactId.equals(Long.valueOf(contactRecord.contactId))) {
                ContactBackupHandler contactBackupHandler = contactEntryHandler.outer;
                contactBackupHandler.contactsSource.write(str.getBytes());
                // written is incremented before reporting and processed after, so the report sees
                // the old processed count. Example: processed 4 and written 2 give
                // reportProgress(4, total, 3), after which processed becomes 5.
                int i = contactEntryHandler.written + 1;
                contactEntryHandler.written = i;
                contactEntryHandler.reportProgress(contactEntryHandler.processed, contactEntryHandler.totalCount, i);
                contactEntryHandler.processed++;
                return false;
            }
        } else {
            ContactBackupHandler contactBackupHandler2 = contactEntryHandler.outer;
            contactBackupHandler2.contactsSource.write(str.getBytes());
            int i2 = contactEntryHandler.written + 1;
            contactEntryHandler.written = i2;
            contactEntryHandler.reportProgress(contactEntryHandler.processed, contactEntryHandler.totalCount, i2);
            contactEntryHandler.processed++;
            return false;
        }
        return true;
    }
}
