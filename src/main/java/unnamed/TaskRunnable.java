/*
 * Runnable that runs a continuation on a task and feeds the outcome into a completion source. The
 * continuation must return a Task; a null return or a thrown exception sets an error on the
 * callback, and otherwise the returned task's completion is passed on through
 * TaskCompletionHandler.
 */
package unnamed;

final class TaskRunnable<TResult, TContinuationResult> implements Runnable {

    TaskRunnable(Continuation continuation, Task input, Task.TaskCompletionSource callback) {
        this.continuation = continuation;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A non-Task return makes this cast throw ClassCastException, which the catch below
            // turns into an error on the callback.
            Task result = (Task) this.continuation.then(this.input);
            if (result == null) {
                this.callback.setError(null);
            } else {
                // forward the outcome of the returned task to the completion source
                result.continueWith(new TaskCompletionHandler(this));
            }
        } catch (Exception e) {
            this.callback.setError(e);
        }

    }

    final Continuation continuation;
    final Task input;
    final Task.TaskCompletionSource callback;
}
