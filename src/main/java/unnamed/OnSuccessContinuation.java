/*
 * Continuation that sits between a parent task and a plain-result continuation. Cancellation is
 * checked before failure, and a faulted parent passes on its own error.
 */
package unnamed;

/**
 * Passes a cancelled or faulted task on as it is; only a successful one reaches the continuation.
 */
class OnSuccessContinuation<TResult, TContinuationResult> implements Continuation<TResult, Task<TContinuationResult>> {
    final Task<TResult> task;
    final Continuation<TResult, TContinuationResult> continuation;

    OnSuccessContinuation(Task<TResult> task, Continuation<TResult, TContinuationResult> continuation) {
        this.task = task;
        this.continuation = continuation;
    }

    @Override
    public Task<TContinuationResult> then(Task<TResult> parent) {
        if (parent.isCancelled()) {
            return Task.cancelled();
        }
        if (parent.isFaulted()) {
            // The new task carries the same error object as the parent.
            return Task.forError(parent.getError());
        }
        // continueWith wraps the continuation's plain return value in a new task.
        return parent.continueWith(continuation);
    }
}
