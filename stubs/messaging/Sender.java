/*
 * Stand-in for the Google Play services cloud-messaging RPC (not served to this build): sends a
 * request bundle to the messaging service and gives the task of its reply bundle.
 */
package messaging;

import android.os.Bundle;

import tasks.Task;

public interface Sender {

    Task send(Bundle data);
}
