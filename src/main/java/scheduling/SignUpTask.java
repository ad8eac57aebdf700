/*
 * Either starts a sign-up request once Retrofit is ready or, as scheduler work, returns the
 * store's query result for an event context. The constructor arguments must suit whichever method
 * is called.
 */
package scheduling;

import app.auth.SignUpRequest;

import app.callbacks2.SignUpCallback;

import app.cloudconfig.CloudConfigCallback;

import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.SignUpActivity;

import retrofit2.Retrofit;

import runtime.EventContext;

import sync.WorkQueue;

// Serves two unrelated callbacks; each method casts the shared fields to the types it expects.
public final class SignUpTask implements WorkQueue.Work, CloudConfigCallback {
    public final Object owner;
    public final Object argument;

    public SignUpTask(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Enqueues the sign-up call asynchronously; SignUpCallback receives the activity, the original
     * request and the client.
     */
    @Override
    public final void onReady(String str, Retrofit apiRetrofit) {
        SignUpActivity signUpActivity = (SignUpActivity) this.owner;
        SignUpRequest signUpRequest = (SignUpRequest) this.argument;
        int i = SignUpActivity.DEFAULT_PASSWORD_MIN_LENGTH;
        apiRetrofit.create(ApiInterface.class).getSignUp(signUpRequest).enqueue(new SignUpCallback(signUpActivity, signUpRequest, apiRetrofit));
    }

    @Override
    public final Object execute() {
        Scheduler scheduler = (Scheduler) this.owner;
        EventContext event = (EventContext) this.argument;
        return scheduler.store.queryEvents(event);
    }
}
