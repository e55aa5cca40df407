/*
 * Continuation that sits between a parent task and a task-returning continuation. Cancellation is
 * checked before failure, and a faulted parent passes on its own error.
 */
package unnamed;

/**
 * Passes a cancelled or faulted task on as it is; only a successful one reaches the
 * task-returning continuation.
 */
class OnSuccessTaskContinuation<TResult, TContinuationResult> implements Continuation<TResult, Task<TContinuationResult>> {
    final Task<TResult> task;
    final Continuation<TResult, Task<TContinuationResult>> continuation;

    OnSuccessTaskContinuation(Task<TResult> task, Continuation<TResult, Task<TContinuationResult>> continuation) {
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
        // continueWithTask takes the task the continuation returns as the result, without wrapping
        // it again.
        return parent.continueWithTask(continuation);
    }
}
