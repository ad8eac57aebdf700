/*
 * Reports a failed IntentSender launch back through an ActivityResultRegistry as a canceled result
 * when run.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;

public final class l_2 implements Runnable{
    public final androidx.activity.result.ActivityResultRegistry j;
    public final int h;
    public final IntentSender.SendIntentException i;

    public l_2(androidx.activity.result.ActivityResultRegistry owner, int requestCode, IntentSender.SendIntentException exception) {
        this.j = owner;
        this.h = requestCode;
        this.i = exception;
    }

    @Override
    public final void run() {
        androidx.activity.result.ActivityResultRegistry owner = this.j;
        int requestCode = this.h;
        IntentSender.SendIntentException exception = this.i;
        // Result code 0 passed below is Activity.RESULT_CANCELED; the exception travels as a
        // serializable extra of an intent tagged with the IntentSender request action.
        Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception);
        owner.dispatchResult(requestCode, 0, intent);
    }


}
