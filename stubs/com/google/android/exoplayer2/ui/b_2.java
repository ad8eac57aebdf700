/*
 * Stand-in: the dispatch table names ExoPlayer's time bar "stop scrubbing" step (DefaultTimeBar's
 * private stopScrubbing, posted after a key press) by this short name. The library keeps it
 * private, so this stand-in holds the bar's scrub state and tells its listeners.
 */
package com.google.android.exoplayer2.ui;

import java.util.concurrent.CopyOnWriteArraySet;

public final class b_2 {
    public final TimeBar timeBar;
    public final CopyOnWriteArraySet<TimeBar.OnScrubListener> listeners = new CopyOnWriteArraySet<>();
    public boolean scrubbing;
    public long scrubPosition;

    public b_2(TimeBar timeBar) {
        this.timeBar = timeBar;
    }

    /** Ends a scrub in progress; canceled tells listeners the position was not chosen. */
    public void f(boolean canceled) {
        // The library's stop step also unpresses and redraws the bar and gives touch interception
        // back to its parent.
        if (!scrubbing) {
            return;
        }
        scrubbing = false;
        for (TimeBar.OnScrubListener listener : listeners) {
            listener.onScrubStop(timeBar, scrubPosition, canceled);
        }
    }
}
