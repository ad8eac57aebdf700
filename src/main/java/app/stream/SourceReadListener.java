/*
 * Completes one blocking chunk read for CacheInputStream. On data it advances the stream's offset
 * by the requested count, copies that many bytes into the stream's buffer and marks the buffer as
 * full and unread. On error it records the status on the stream. Either way it releases the latch
 * the reading thread waits on.
 */
package app.stream;

import app.backup.OperationStatus;

import app.callback.ReadCallback;

import java.util.concurrent.CountDownLatch;

import logging.Logger;

public final class SourceReadListener implements ReadCallback {
    public final StreamSession.CacheInputStream stream;
    public final int count;
    public final byte[] target;
    public final CountDownLatch latch;

    public SourceReadListener(StreamSession.CacheInputStream stream, int cloudRes, byte[] data, CountDownLatch latch) {
        this.stream = stream;
        this.count = cloudRes;
        this.target = data;
        this.latch = latch;
    }

    @Override
    public final void onError(OperationStatus error) {
        Logger.tree.error("error while read: " + error);
        // The error is stored before countDown, so the read that wakes from await already sees it
        // and returns -1.
        stream.error = error;
        latch.countDown();
    }

    @Override
    public final void onData(byte[] data) {
        int count = this.count;
        Logger.tree.info("Success read " + count + " with offset " + stream.offset + " from source " + stream.source.name);
        stream.offset += count;
        System.arraycopy(data, 0, this.target, 0, count);
        stream.buffer.size = count;
        stream.buffer.position = 0;
        latch.countDown();
    }
}
