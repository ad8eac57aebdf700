/*
 * One object that acts either as a file filter or as a config callback, depending on which
 * interface method is called. The constructor stores two untyped values, and each method casts
 * them when used. Building it with the pair meant for one role and then calling the other role's
 * method throws ClassCastException.
 */
package androidx.fragment.app;

import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

import java.text.DateFormat;

import app.auth.LoginRequest;
import app.backup.FileEntry2;
import app.callbacks2.SignInCallback2;
import app.cloudconfig.CloudConfigCallback;
import app.sorting.ItemFilter;
import retrofit2.Retrofit;

/**
 * Serves two unrelated callbacks; each method casts the shared fields to the types it expects.
 * As a filter, first is a name prefix and second the date format of the rest of the name; as a
 * config callback, first is the login screen and second its login request.
 */
public final class g_2 implements ItemFilter, CloudConfigCallback {
    public final Object first;
    public final Object second;

    public g_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Filter path: keeps names made of the prefix and a date in the format, for example
     * "Calendar_2024-01-31--10-15-00-000"; anything else is dropped.
     */
    @Override
    public final boolean accept(FileEntry2 entry) {
        String prefix = (String) first;
        String name = entry.name;
        if (name == null || !name.startsWith(prefix)) {
            return false;
        }
        // DateFormat.parse reads from the start of the text and may leave trailing text unread; it
        // throws ParseException when no date can be read. Any exception here, a bad cast of second
        // included, counts as no match.
        try {
            ((DateFormat) second).parse(name.substring(prefix.length()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Login path: sends the login request through the client made for the config's base URL.
     */
    @Override
    public final void onReady(String baseUrl, Retrofit client) {
        LogInActivity activity = (LogInActivity) first;
        // enqueue returns at once; SignInCallback2 receives the reply together with the screen and
        // the same client.
        client.create(ApiInterface.class).getLogin((LoginRequest) second).enqueue(new SignInCallback2(activity, client));
    }
}
