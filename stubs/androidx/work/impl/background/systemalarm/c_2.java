/*
 * Stand-in: the dispatch tables name WorkManager's R8-merged command-handler lambda
 * (DelayMetCommandHandler's start/stop work step) by this short name. The library keeps that step
 * private, so this stand-in carries the step it runs.
 */
package androidx.work.impl.background.systemalarm;

public final class c_2 {
    public final Runnable step;

    public c_2(Runnable step) {
        this.step = step;
    }

    /** Runs the handler's step. */
    public static void c(c_2 self) {
        self.step.run();
    }
}
