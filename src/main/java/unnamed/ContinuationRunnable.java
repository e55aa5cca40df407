/*
 * Links a continuation to its result task: run calls then on the finished task and passes the
 * outcome to the completion source.
 */
package unnamed;

/**
 * Runs a continuation on a completed task and settles the completion source with what it returns
 * or throws.
 */
final class ContinuationRunnable<TResult, TContinuationResult> implements Runnable {
    final Continuation<TResult, TContinuationResult> continuation;
    final Task<TResult> task;
    final Task<TContinuationResult>.TaskCompletionSource completionSource;

    ContinuationRunnable(Continuation<TResult, TContinuationResult> continuation, Task<TResult> task, Task<TContinuationResult>.TaskCompletionSource completionSource) {
        this.continuation = continuation;
        this.task = task;
        this.completionSource = completionSource;
    }

    @Override
    public void run() {
        try {
            // then runs first. If it throws, setResult is skipped and the exception goes to
            // setError. Throwables that are not Exceptions escape run uncaught.
            completionSource.setResult(continuation.then(task));
        } catch (Exception e) {
            completionSource.setError(e);
        }
    }
}
