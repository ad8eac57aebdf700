/*
 * Gives every thread it makes a fixed name and the minimum priority, so thumbnail work yields to
 * other threads.
 */
package app.backup2;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the background thread that generates contact thumbnails.
 */
final class ThumbnailThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "ContactThumbnails");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
