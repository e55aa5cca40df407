/*
 * Adapts a task-returning continuation to the plain Continuation interface so it can wait on a
 * task. When that task completes, runContinuationTask receives the completion source, the inner
 * continuation, the finished task and the executor.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Queued on a task by continueWithTask; when the task completes it schedules the task-returning
 * continuation on the executor.
 */
class ContinueWithTaskContinuation<TResult, TContinuationResult> implements Continuation<TResult, Void> {
    final Task<TResult> task;
    final Task<TContinuationResult>.TaskCompletionSource completionSource;
    final Continuation<TResult, Task<TContinuationResult>> continuation;
    final Executor executor;

    ContinueWithTaskContinuation(Task<TResult> task, Task<TContinuationResult>.TaskCompletionSource completionSource, Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        this.task = task;
        this.completionSource = completionSource;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public Void then(Task<TResult> parent) {
        // The finished task comes in as the parameter. The null return is only the Void
        // placeholder; the chained task's outcome is left to runContinuationTask through
        // completionSource.
        Task.runContinuationTask(completionSource, continuation, parent, executor);
        return null;
    }
}
