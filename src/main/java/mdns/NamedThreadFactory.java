/*
 * Delegates thread creation to the JDK default factory and prefixes each name with "JmDNS ", so a
 * default name such as pool-1-thread-1 becomes "JmDNS pool-1-thread-1".
 */
package mdns;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;

    public NamedThreadFactory() {
        this.defaultFactory = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        final Thread thread = this.defaultFactory.newThread(runnable);
        thread.setName("JmDNS " + thread.getName());
        return thread;
    }
}
