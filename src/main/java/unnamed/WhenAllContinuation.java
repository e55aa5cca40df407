/*
 * Continuation attached to each task in a group so that one shared completion source is settled
 * once all of them finish. Every instance shares the lock, the error list, the cancel flag and the
 * remaining counter. Each finished task records its error or cancellation and then decrements the
 * counter. The call that brings the counter to zero picks the outcome: errors take precedence over
 * cancellation, which takes precedence over success with a null result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class WhenAllContinuation implements Continuation {
    /**
     * Guards appends to the shared errors list, since several tasks can finish at the same time.
     */
    final Object lock;
    final ArrayList errors;
    final AtomicBoolean cancelled;
    /**
     * Starts at the number of tasks, and reaching zero marks the last one to finish.
     */
    final AtomicInteger remaining;
    final Task.TaskCompletionSource completionSource;

    WhenAllContinuation(Object lock, ArrayList errors, AtomicBoolean cancelled, AtomicInteger remaining, Task.TaskCompletionSource completionSource) {
        this.lock = lock;
        this.errors = errors;
        this.cancelled = cancelled;
        this.remaining = remaining;
        this.completionSource = completionSource;
    }

    public Void onTaskComplete(Task<Object> task) {

        if (task.isFaulted()) {
            synchronized (lock) {
                errors.add(task.getError());
            }
        }

        if (task.isCancelled()) {
            cancelled.set(true);
        }

        // The last finished task settles the shared completion source
        if (remaining.decrementAndGet() == 0) {
            // Example: one fault sets that exception itself. Three faults set a single
            // AggregateException with the message "There were 3 exceptions." and all three as its
            // causes.
            if (errors.size() != 0) {
                if (errors.size() == 1) {
                    completionSource.setError((Exception) errors.get(0));
                } else {
                    Throwable[] throwables = (Throwable[]) errors.toArray(new Throwable[errors.size()]);
                    AggregateException aggregateException = new AggregateException(String.format("There were %d exceptions.", errors.size()), throwables);
                    completionSource.setError(aggregateException);
                }
            } else if (cancelled.get()) {
                completionSource.setCancelled();
            } else {
                completionSource.setResult(null);
            }
        }

        return null;
    }

    @Override
    public Object then(Task task) throws Exception {
        return onTaskComplete(task);
    }
}
