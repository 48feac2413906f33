// Part of the Firebase stand-ins (no library of its own): runs their callbacks on a background
// thread once the thread that registered them waits, as the callers register a listener and then
// wait on a lock. Robolectric does not run the Android main looper on its own, so nothing goes there.
// A test may set fromCache: callbacks then run at once on the registering thread, before it
// waits, as answers that the real services have in their local cache can come.
package standin;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Delivery {
    // A caller that never waits gets its callback after this long at the latest.
    private static final long MAX_CALLER_DELAY_NANOS = 1_000_000_000L;

    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "standin-delivery");
        thread.setDaemon(true);
        return thread;
    });

    /** Set only by a test's own call. */
    public static volatile boolean fromCache;

    private Delivery() {
    }

    /** An executor whose tasks run on a background thread once the calling thread waits or ends. */
    public static Executor afterCallerWaits() {
        if (fromCache) {
            return Runnable::run;
        }
        Thread caller = Thread.currentThread();
        return task -> POOL.execute(() -> {
            awaitWaiting(caller);
            task.run();
        });
    }

    private static void awaitWaiting(Thread caller) {
        long deadline = System.nanoTime() + MAX_CALLER_DELAY_NANOS;
        // The loop polls the caller's state, so any wait, even on an unrelated lock or a sleep,
        // releases the task, and after one second it runs regardless.
        while (System.nanoTime() < deadline) {
            Thread.State state = caller.getState();
            if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING
                    || state == Thread.State.TERMINATED) {
                return;
            }
            Thread.yield();
        }
    }
}
