/*
 * Stand-in for the Google Play services cloud-messaging retry step (not served to this build): a
 * reply that again names "google.messenger" is taken as no reply (a null result); any other reply
 * is given back as it is.
 */
package messaging;

import android.os.Bundle;

import tasks.Continuation;
import tasks.Task;

public final class MessengerContinuation implements Continuation {

    public static final MessengerContinuation INSTANCE = new MessengerContinuation();

    private MessengerContinuation() {
    }

    @Override
    public Object then(Task task) {
        Bundle reply = (Bundle) task.getResult();
        if (reply != null && reply.containsKey("google.messenger")) {
            return Task.forResult(null);
        }
        return task;
    }
}
