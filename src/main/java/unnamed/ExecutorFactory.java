/*
 * Static factories only; the private constructor prevents instances.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors for Task: a thread pool for background work, and one that runs a continuation at
 * once on the thread that hands it over.
 */
final class ExecutorFactory {

    private ExecutorFactory() { }

    static ExecutorService backgroundExecutor() {
        // Each call makes a new cached pool, which starts threads on demand and ends those idle
        // for 60 seconds.
        return Executors.newCachedThreadPool();
    }

    static Executor continuationExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs on the caller's thread before execute returns, so an exception from the
                // command reaches that caller.
                command.run();
            }
        };
    }
}
