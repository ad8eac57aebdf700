/*
 * Runs tasks on a fixed pool of nine reusable workers fed from four priority queues. submit puts a
 * task into the high, medium, low or lowest queue by priority ordinal, raises the pending count
 * and wakes one thread waiting on that counter. getWorker hands out a free worker and blocks when
 * none is free. A Worker receives a task through assign and registers itself in the worker map for
 * that priority. On run it executes the task once, then, depending on the resulting state,
 * re-submits it, stores it in waitingOperations or releases it, offering itself back to
 * freeWorkers. Each alias field refers to the same object as its original, so both names see one
 * shared state.
 */
package app.io2;

import android.util.Log;

import androidx.activity.d_2;
import androidx.activity.q_2;

import app.backup.Priority;
import app.task.Task;
import logging.Logger;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class RoundRobinDispatcher implements TaskTracker {
    public static final String TAG;
    public final ConcurrentLinkedQueue<Task> highQueue;
    public final ConcurrentHashMap<UUID, IoWorker> highWorkers;
    public final ArrayBlockingQueue completed;
    public final ConcurrentLinkedQueue<Task> lowQueue;
    public final ConcurrentLinkedQueue<Task> lowestQueue;
    public final ConcurrentHashMap<UUID, IoWorker> lowWorkers;
    public final ConcurrentLinkedQueue<Task> mediumQueue;
    public final ConcurrentHashMap<UUID, IoWorker> mediumWorkers;
    public final ArrayBlockingQueue freeWorkers;
    public final ExecutorService executor;
    /**
     * Keyed by the task's getId; a task is put here when its run ends in state ordinal 6.
     */
    public final ConcurrentHashMap<UUID, Task> waitingOperations;
    public final AtomicBoolean started;
    public final AtomicInteger pending;
    /* started, pending, the completed queue and the waiting map under the names the dispatch loops use. */
    public final AtomicBoolean running, isRunning;
    public final AtomicInteger pendingCount;
    public final ArrayBlockingQueue queue;
    public final ConcurrentHashMap<UUID, Task> tasks;

    public RoundRobinDispatcher() {
        this.started = new AtomicBoolean(false);
        this.pending = new AtomicInteger(0);
        this.lowestQueue = new ConcurrentLinkedQueue();
        this.lowQueue = new ConcurrentLinkedQueue();
        this.mediumQueue = new ConcurrentLinkedQueue();
        this.highQueue = new ConcurrentLinkedQueue();
        this.highWorkers = new ConcurrentHashMap();
        this.mediumWorkers = new ConcurrentHashMap();
        this.lowWorkers = new ConcurrentHashMap();
        this.waitingOperations = new ConcurrentHashMap();
        // Holds at most 100 entries; nothing in this class adds to it, and callers reach it
        // through getCompletedQueue.
        this.completed = new ArrayBlockingQueue(100);
        this.executor = Executors.newCachedThreadPool();
        // Capacity equals the nine workers added below, so every worker fits; an extra add would
        // throw IllegalStateException.
        this.freeWorkers = new ArrayBlockingQueue(9);
        // Assigns references, not copies: running, isRunning and started are one AtomicBoolean,
        // and the other aliases likewise share their originals.
        this.running = this.isRunning = this.started;
        this.pendingCount = this.pending;
        this.queue = this.completed;
        this.tasks = this.waitingOperations;

        for(int i = 0; i < 9; ++i) {
            this.freeWorkers.add(new Worker());
        }

        this.started.set(true);
        // Each of the two loops is submitted to the cached pool only after started is set, so the
        // flag is already true when it starts.
        this.executor.submit(new q_2(6, this));
        this.started.set(true);
        this.executor.submit(new d_2(13, this));
    }

    /**
     * Returns null for an empty map; otherwise picks one worker uniformly at random from a
     * snapshot of the map's values.
     */
    public static IoWorker pickRandomWorker(ConcurrentHashMap<UUID, IoWorker> workers) {
        if (workers.isEmpty()) {
            return null;
        } else {
            ArrayList candidates = new ArrayList(workers.values());
            int size = candidates.size();
            // The map is concurrent and can empty between isEmpty and the copy, so the copied size
            // is checked again.
            if (size <= 0) {
                return null;
            } else {
                int index = (new Random()).nextInt(size);
                return (IoWorker)candidates.get(index);
            }
        }
    }

    @Override
    public final void submit(Task task) {
        Log.i(TAG, "IO operation: " + task + "is submitted to Round Robin");
        // notify below must be called while holding the monitor of pending, or it throws
        // IllegalMonitorStateException; the block also makes the enqueue and the count increment
        // one step for anyone locking the same monitor.
        synchronized (pending) {
            // Ordinal 0 goes to highQueue, 1 to medium, 2 to low, and 3 or any higher ordinal to
            // lowestQueue.
            switch (task.getPriority().ordinal()) {
                case 0:
                    this.highQueue.add(task);
                    break;
                case 1:
                    this.mediumQueue.add(task);
                    break;
                case 2:
                    this.lowQueue.add(task);
                    break;
                case 3:
                default:
                    this.lowestQueue.add(task);
                    break;
            }
            this.pending.getAndIncrement();
            // Wakes at most one thread waiting on pending's monitor.
            this.pending.notify();
        }

    }

    @Override
    public final ArrayBlockingQueue getCompletedQueue() {
        return this.completed;
    }

    /**
     * Looks at one randomly picked worker from the map for that ordinal (0 reads lowWorkers, 1
     * mediumWorkers, 2 highWorkers), and any other ordinal gives false. With two registered
     * workers of which one is idle, the answer is true about half the time.
     */
    public final boolean isWorkerAvailable(Priority priority) {
        IoWorker worker;
        switch (priority.ordinal()) {
            case 0:
                worker = pickRandomWorker(this.lowWorkers);
                break;
            case 1:
                worker = pickRandomWorker(this.mediumWorkers);
                break;
            case 2:
                worker = pickRandomWorker(this.highWorkers);
                break;
            default:
                worker = null;
                break;
        }
        return worker != null && worker.isIdle();
    }

    public final IoWorker acquireWorker(Priority priority) throws InterruptedException {
        // poll does not block; it returns null when every worker is out.
        IoWorker w = (IoWorker)this.freeWorkers.poll();
        if (w != null) {
            Log.i(TAG, "Use available worker from free workers queue");
            return w;
        } else {
            switch (priority.ordinal()) {
                case 1:
                    if (isWorkerAvailable(Priority.LOW)) {
                    }
                    break;
                case 2:
                    if (isWorkerAvailable(Priority.LOW)) {
                    } else if (isWorkerAvailable(Priority.MEDIUM)) {
                    }
                    break;
                case 3:
                    if (isWorkerAvailable(Priority.LOW)) {
                    } else if (isWorkerAvailable(Priority.MEDIUM)) {
                    } else if (isWorkerAvailable(Priority.HIGH)) {
                    }
            }

            // take blocks until some Worker returns itself through freeWorkers.offer at the end of
            // its run.
            return (IoWorker)this.freeWorkers.take();
        }
    }

    /** submit and acquireWorker under the names the dispatch loops call. */
    public final void dispatch(Task task) {
        submit(task);
    }

    public final IoWorker getWorker(Priority priority) throws InterruptedException {
        return acquireWorker(priority);
    }

    static {
        // The tag is the TaskTracker interface name, so dispatcher and worker logs share one tag.
        String name = TaskTracker.class.getName();
        TAG = name;
    }

    public final class Worker implements IoWorker {
        /**
         * Key under which this worker is stored in and removed from the priority worker maps.
         */
        public final UUID id;
        public final AtomicReference<Task> current;
        /**
         * The map this worker last registered in, kept so run can remove it from that same map
         * when it lets go of its task.
         */
        public ConcurrentHashMap<UUID, IoWorker> registry;

        public Worker() {
            this.id = UUID.randomUUID();
            this.current = new AtomicReference();
        }

        @Override
        public final void assign(Task task) {
            // Spin until the task is set or another task already occupies the worker
            while(!this.current.compareAndSet(null, task) && this.current.get() == null) {
            }

            // Ordinal 0 registers in lowWorkers, 1 in mediumWorkers and 2 in highWorkers, the same
            // pairing isWorkerAvailable reads; ordinal 3 and above register nowhere and leave
            // registry as it was.
            switch (task.getPriority().ordinal()) {
                case 0:
                    this.registry = RoundRobinDispatcher.this.lowWorkers;
                    RoundRobinDispatcher.this.lowWorkers.put(this.id, this);
                    break;
                case 1:
                    this.registry = RoundRobinDispatcher.this.mediumWorkers;
                    RoundRobinDispatcher.this.mediumWorkers.put(this.id, this);
                    break;
                case 2:
                    this.registry = RoundRobinDispatcher.this.highWorkers;
                    RoundRobinDispatcher.this.highWorkers.put(this.id, this);
                    break;
                case 3:
                default:
                    break;
            }

        }

        @Override
        public final boolean isIdle() {
            // Idle when no task is held or the held task itself reports idle.
            return this.current == null || this.current.get() == null || this.current.get().isIdle();
        }

        @Override
        public final void run() {
            // Only a task in NEW, SUSPENDED or WAITING state is executed; any other state just
            // frees the worker.
            if (!Task.TaskState.NEW.equals(this.current.get().getState()) && !Task.TaskState.SUSPENDED.equals(this.current.get().getState()) && !Task.TaskState.WAITING.equals(this.current.get().getState())) {
                if (this.registry != null) {
                    this.registry.remove(this.id);
                }

                // current is cleared before the worker is offered back, because assign can only
                // store a task by compareAndSet from null.
                this.current.set(null);
                RoundRobinDispatcher.this.freeWorkers.offer(this);
            } else {
                try {
                    Log.i(RoundRobinDispatcher.TAG, "io operation: " + this.current + " single execution is run with " + this.current.get().getState().toString() + " status");
                    this.current.get().execute();
                } catch (IllegalStateException e) {
                    Logger.shared.error(e, "run: ", new Object[0]);
                    if (this.registry != null) {
                        this.registry.remove(this.id);
                    }

                    this.current.set(null);
                    RoundRobinDispatcher.this.freeWorkers.offer(this);
                    return;
                }

                Log.i(RoundRobinDispatcher.TAG, "io operation: " + this.current + " single execution is completed with " + this.current.get().getState().toString() + " status");
                // Ordinal 3 is re-queued through submit, 4 and 5 simply release the worker, and 6
                // moves the task into waitingOperations.
                switch (this.current.get().getState().ordinal()) {
                    case 3:
                        Log.i(RoundRobinDispatcher.TAG, "Re-submit suspended io operation: " + this.current);
                        if (this.registry != null) {
                            this.registry.remove(this.id);
                        }

                        // submit reads the task from current, so it has to run before current is
                        // cleared.
                        RoundRobinDispatcher.this.submit(this.current.get());
                        this.current.set(null);
                        RoundRobinDispatcher.this.freeWorkers.offer(this);
                        break;
                    case 4:
                    case 5:
                        if (this.registry != null) {
                            this.registry.remove(this.id);
                        }

                        this.current.set(null);
                        RoundRobinDispatcher.this.freeWorkers.offer(this);
                        break;
                    case 6:
                        Log.i(RoundRobinDispatcher.TAG, "Wait operation " + this.current.get().getId());
                        if (this.registry != null) {
                            this.registry.remove(this.id);
                        }

                        RoundRobinDispatcher.this.waitingOperations.put(this.current.get().getId(), this.current.get());
                        this.current.set(null);
                        RoundRobinDispatcher.this.freeWorkers.offer(this);
                        break;
                }

            }
        }
    }
}
