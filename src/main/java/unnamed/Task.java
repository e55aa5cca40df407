/*
 * Promise-style task whose single outcome, a result, an error or cancellation, is set once through
 * its inner TaskCompletionSource. The continueWith, continueWithTask, onSuccess and onSuccessTask
 * calls each create a new task. If this task is still pending they queue a continuation; otherwise
 * they schedule it on an executor at once. Completion runs the queued continuations in order while
 * holding the lock, then drops the list. Static helpers build finished tasks, run callables on
 * executors, join groups of tasks and loop with doWhile.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Task<TResult> {

    /**
     * Executor that call() uses; the chaining methods default to CONTINUATION_EXECUTOR instead.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = ExecutorFactory.backgroundExecutor();
    private static final Executor CONTINUATION_EXECUTOR = ExecutorFactory.continuationExecutor();

    public static final Executor UI_EXECUTOR = UiExecutorFactory.uiExecutor();

    /**
     * Guards every mutable field below and is also the monitor that waitForCompletion waits on.
     */
    private final Object lock = new Object();
    private boolean completed;
    private boolean cancelled;
    private TResult result;
    private Exception error;

    /**
     * Holds the continuations registered before completion; runContinuations invokes them once and
     * then sets the list to null, after which nothing adds to it because completed is true.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<>();

    /**
     * Private, so a task can only come from create(), which pairs it with its completion source.
     */
    private Task() { }

    public static <TResult> Task<TResult>.TaskCompletionSource create() {
        Task<TResult> t = new Task<>();
        return t.new TaskCompletionSource();
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            // Faulted means only that error is non-null, so a cancelled task or one with a result
            // reports false.
            return null != error;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public void waitForCompletion() throws InterruptedException {
        synchronized (lock) {
            // Returns at once if the task is already complete; otherwise lock.wait releases the
            // monitor until a trySet call's notifyAll wakes it.
            if (!isCompleted()) {
                lock.wait();
            }
        }
    }

    /**
     * Produces a task that is already complete, so continuations attached later are scheduled at
     * once instead of queued.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult>.TaskCompletionSource tcs = Task.create();
        tcs.setResult(result);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        Task<TResult>.TaskCompletionSource tcs = Task.create();
        tcs.setError(error);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> cancelled() {
        Task<TResult>.TaskCompletionSource tcs = Task.create();
        tcs.setCancelled();
        return tcs.getTask();
    }

    public <TOut> Task<TOut> cast() {
        // Only the static type changes; the same object and stored result come back, and a
        // mismatched type fails later where the result is used.
        @SuppressWarnings("unchecked")
        Task<TOut> task = (Task<TOut>) this;
        return task;
    }

    public Task<Void> makeVoid() {
        // Chains through TaskResultMapper with continueWithTask, so the returned Void task
        // completes only after this one does.
        return continueWithTask(new TaskResultMapper<TResult, Void>(this));
    }


    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return callOn(callable, BACKGROUND_EXECUTOR);
    }

    public static <TResult> Task<TResult> callOn(Callable<TResult> callable, Executor executor) {
        Task<TResult>.TaskCompletionSource tcs = Task.create();
        // The task is returned before the callable runs; CallableResultTask gets the completion
        // source and the callable.
        executor.execute(new CallableResultTask<>(tcs, callable));
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> callOnContinuation(Callable<TResult> callable) {
        return callOn(callable, CONTINUATION_EXECUTOR);
    }

    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        // An empty collection returns an already finished task with a null result, since no
        // continuation would ever complete tcs otherwise.
        if (0 == tasks.size()) {
            return Task.forResult(null);
        }

        Task<Void>.TaskCompletionSource tcs = Task.create();
        ArrayList<Object> errors = new ArrayList<>();
        final Object errorLock = new Object();
        // Starts at the task count, for example 3 for three tasks. This counter, the error list,
        // its lock and the cancel flag are shared by every WhenAllContinuation, which together
        // complete tcs.
        final AtomicInteger pendingCount = new AtomicInteger(tasks.size());
        final AtomicBoolean isCancelled = new AtomicBoolean(false);
        for (Task<?> t : tasks) {
            t.continueWith(new WhenAllContinuation(errorLock, errors, isCancelled, pendingCount, tcs));
        }

        return tcs.getTask();
    }

    public Task<Void> doWhile(final Callable<Boolean> predicate, final Continuation<Void, Task<Void>> completion) {
        return doWhile(predicate, completion, CONTINUATION_EXECUTOR);
    }

    public Task<Void> doWhile(final Callable<Boolean> predicate, final Continuation<Void, Task<Void>> completion, Executor executor) {
        // the loop continuation holds a reference to itself so it can schedule the next iteration
        final ValueHolder<Continuation<Void, Task<Void>>> innerLoop = new ValueHolder<>();
        innerLoop.setValue(new ConditionalContinuation(this, predicate, completion, executor, innerLoop));
        // makeVoid gives the loop a Void starting task, so the loop continuation first runs only
        // after this task has completed, on the given executor.
        return makeVoid().continueWithTask(innerLoop.getValue(), executor);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        Task<TContinuationResult>.TaskCompletionSource tcs = Task.create();
        boolean completed;
        // The completion check and the add share one lock. Otherwise a trySet call could run and
        // null the list between them, and the continuation would be lost or added to null.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new TaskContinuation<>(this, tcs, continuation, executor));
            }
        }

        if (completed) {
            // The task is already finished, so the continuation is scheduled directly, outside the
            // lock; for example, continueWith on forResult(5) hands its continuation to the
            // executor right away.
            runContinuation(tcs, continuation, this, executor);
        }

        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation, CONTINUATION_EXECUTOR);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        Task<TContinuationResult>.TaskCompletionSource tcs = Task.create();
        boolean completed;
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new ContinueWithTaskContinuation<>(this, tcs, continuation, executor));
            }
        }

        if (completed) {
            runContinuationTask(tcs, continuation, this, executor);
        }

        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(continuation, CONTINUATION_EXECUTOR);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        return continueWithTask(new OnSuccessContinuation<>(this, continuation), executor);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(Continuation<TResult, TContinuationResult> continuation) {
        return onSuccess(continuation, CONTINUATION_EXECUTOR);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        return continueWithTask(new OnSuccessTaskContinuation<>(this, continuation), executor);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
        return onSuccessTask(continuation, CONTINUATION_EXECUTOR);
    }

    static <TContinuationResult, TResult> void runContinuation(Task<TContinuationResult>.TaskCompletionSource tcs, Continuation<TResult, TContinuationResult> continuation, Task<TResult> task, Executor executor) {
        // The continuation is never called on the caller's thread here; the executor decides where
        // ContinuationRunnable runs.
        executor.execute(new ContinuationRunnable<>(continuation, task, tcs));
    }

    static <TContinuationResult, TResult> void runContinuationTask(Task<TContinuationResult>.TaskCompletionSource tcs, Continuation<TResult, Task<TContinuationResult>> continuation, Task<TResult> task, Executor executor) {
        executor.execute(new TaskRunnable<>(continuation, task, tcs));
    }

    private void runContinuations() {
        // Called only by the trySet methods, which already hold lock, so continuations run with
        // the lock held and in registration order.
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                } catch (RuntimeException re) {
                    throw re;
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }

            continuations = null;
        }
    }

    /**
     * Write side of the task: the first trySet call that succeeds completes it, and every later
     * one returns false.
     */
    public class TaskCompletionSource {
        private TaskCompletionSource() { }

        public Task<TResult> getTask() {
            return Task.this;
        }

        public boolean trySetCancelled() {
            synchronized (lock) {
                if (completed) {
                    return false;
                }

                completed = true;
                cancelled = true;
                // State is set before notifyAll wakes waiters and before continuations run, so
                // both see the completed task.
                lock.notifyAll();
                runContinuations();
                return true;
            }
        }

        public boolean trySetResult(TResult result) {
            synchronized (lock) {
                if (completed) {
                    return false;
                }

                completed = true;
                Task.this.result = result;
                lock.notifyAll();
                runContinuations();
                return true;
            }
        }

        public boolean trySetError(Exception error) {
            synchronized (lock) {
                if (completed) {
                    return false;
                }

                completed = true;
                Task.this.error = error;
                lock.notifyAll();
                runContinuations();
                return true;
            }
        }

        public void setCancelled() {
            if (!trySetCancelled()) {
                // Strict variants: a second completion, for example setResult after setError,
                // throws instead of returning false.
                throw new IllegalStateException("Cannot cancel a completed task.");
            }
        }

        public void setResult(TResult result) {
            if (!trySetResult(result)) {
                throw new IllegalStateException("Cannot set the result of a completed task.");
            }
        }

        public void setError(Exception error) {
            if (!trySetError(error)) {
                throw new IllegalStateException("Cannot set the error on a completed task.");
            }
        }
    }
}
