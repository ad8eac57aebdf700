/*
 * Stand-in for the Google Play services cloud-messaging direct executor (not served to this
 * build): runs each command at once on the calling thread.
 */
package messaging;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
