/*
 * In ContinuationRunnable, an exception thrown from then becomes the error of the continuation's
 * task.
 */
package unnamed;

/**
 * Work run with a task once that task has completed.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
